// Stand-in for the app's API server: in memory, seeded from seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
	static final Gson G = new Gson();
	static final String[] FIELDS = {"name", "mdn", "address", "province", "city", "district", "isDefault"};

	static class E extends RuntimeException {
		final int code;

		E(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class U {
		String id, mdn, pw, name;
		BigDecimal bal = BigDecimal.ZERO;
		List<JsonObject> addrs = new ArrayList<>(), trades = new ArrayList<>();
	}

	static class O {
		String id, uid, state = "1", takeDate, name, mdn, addr;
		JsonObject courier;
		JsonArray items = new JsonArray();
	}

	final HttpServer http;
	final JsonObject seed;
	/**
	 * Accounts, sessions and orders live only in these maps and are lost when the process ends,
	 * unlike the real server, which keeps accounts between runs.
	 */
	final Map<String, U> users = new HashMap<>(), sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, O> orders = new LinkedHashMap<>();
	final Random rnd = new Random();
	int userSeq, addrSeq, orderSeq, barSeq, courierSeq;

	ApiServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		// Binds to loopback only, so other devices cannot reach it, unlike the app's real server.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized String codeFor(String mdn) {
		return codes.get(mdn);
	}

	public static void main(String[] a) {
		System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 8098).url());
	}

	synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), host = x.getRequestHeaders().getFirst("Host");
		String base = host == null ? url() : "http://" + host, type = "application/json; charset=utf-8";
		byte[] out = null;
		try {
			if (path.startsWith("/weixin/api/")) {
				JsonObject r;
				try {
					r = api(path.substring(12), params(x), base);
				} catch (E e) {
					r = state(e.code, e.getMessage());
				}
				if (r != null) out = r.toString().getBytes(UTF_8);
			} else if (path.startsWith("/weixin/pages/") && path.endsWith(".html")) {
				JsonObject pg = seed.getAsJsonObject("pages").getAsJsonObject(path.substring(14, path.length() - 5));
				type = "text/html; charset=utf-8";
				if (pg != null) out = ("<html><head><meta charset=\"utf-8\"><title>" + str(pg, "title") + "</title></head><body><h3>"
						+ str(pg, "title") + "</h3><p>" + str(pg, "text") + "</p></body></html>").getBytes(UTF_8);
			} else if (path.equals("/weixin/img/courier.png")) {
				type = "image/png";
				try (InputStream in = ApiServer.class.getResourceAsStream("/courier.png")) {
					out = in.readAllBytes();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = state(-1, "系统异常").toString().getBytes(UTF_8);
		}
		if (out == null) {
			x.sendResponseHeaders(404, -1);
		} else {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, out.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(out);
			}
		}
		x.close();
	}

	JsonObject api(String ep, Map<String, String> p, String base) {
		switch (ep) {
		case "start/init.json":
			JsonObject m = new JsonObject();
			for (String k : seed.getAsJsonObject("pages").keySet()) m.addProperty(k + "Url", base + "/weixin/pages/" + k + ".html");
			return ok("paramMap", m);
		case "user/regist.json": return regist(p);
		case "user/login.json": return login(p);
		case "user/sendCode.json": return sendCode(p);
		case "user/restPasswd.json": return restPasswd(p);
		case "user/feedback.json": return feedback(me(p), p);
		case "user/balance.json": return ok("balance", money(me(p).bal));
		case "address/list.json": return ok("addressVOList", arr(me(p).addrs));
		case "address/save.json": return saveAddress(me(p), p);
		case "address/delete.json": return deleteAddress(me(p), p);
		case "order/order.json": return order(me(p), p);
		case "order/orderList.json": return orderList(me(p));
		case "order/orderDetail.json": return orderDetail(me(p), p, base);
		case "order/orderState.json": return orderState(me(p), p);
		case "order/orderEvaluation.json": return evaluate(me(p), p);
		case "message/list.json": me(p); return ok("messageVOList", seed.get("messages"));
		case "trade/tradeMethod.json": me(p); return ok("tradeVOList", seed.get("offers"));
		case "card/use.json": return useCard(me(p), p);
		case "trade/charge.json": return charge(me(p), p);
		case "trade/tradeList.json": return tradeList(me(p), p);
		default: return null;
		}
	}

	JsonObject regist(Map<String, String> p) {
		String m = s(p, "mdn"), pw = s(p, "passwd");
		if (m.isEmpty() || pw.isEmpty()) throw new E(1003, "手机号或密码不能为空");
		if (!m.matches("1\\d{10}")) throw new E(1001, "手机号格式不正确");
		if (users.containsKey(m)) throw new E(1002, "该手机号已注册");
		U u = new U();
		u.id = String.valueOf(++userSeq);
		u.mdn = m;
		u.pw = pw;
		u.name = "用户" + m.substring(7);
		users.put(m, u);
		return ok("userId", u.id);
	}

	JsonObject login(Map<String, String> p) {
		String m = s(p, "userName"), pw = s(p, "passwd");
		if (m.isEmpty() || pw.isEmpty()) throw new E(1003, "手机号或密码不能为空");
		U u = user(m);
		if (!u.pw.equals(pw)) throw new E(1005, "用户名或密码错误");
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u);
		JsonObject d = defaultAddress(u);
		return ok("sessionId", sid, "userVO", obj("name", u.name, "userId", u.id, "avatarUrl", "", "mdn", u.mdn,
				"referrerCode", "", "birthday", "", "sex", ""), "addressVO", d == null ? null : obj("address", d.get("address")));
	}

	JsonObject sendCode(Map<String, String> p) {
		U u = user(s(p, "mdn"));
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(u.mdn, c);
		// No SMS is sent, unlike the real service: the code is only printed here and can be read
		// back through codeFor.
		System.out.println("[SMS stand-in] " + u.mdn + " code " + c);
		return ok();
	}

	JsonObject restPasswd(Map<String, String> p) {
		if (s(p, "passwd").isEmpty()) throw new E(1003, "密码不能为空");
		U u = user(s(p, "mdn"));
		if (!s(p, "code").equals(codes.get(u.mdn))) throw new E(-3, "验证码错误");
		codes.remove(u.mdn);
		u.pw = s(p, "passwd");
		sessions.values().removeIf(v -> v == u);
		return ok();
	}

	JsonObject feedback(U u, Map<String, String> p) {
		if (s(p, "content").isEmpty()) throw new E(-3, "反馈内容不能为空");
		return ok();
	}

	JsonObject saveAddress(U u, Map<String, String> p) {
		String id = s(p, "addressId");
		JsonObject a;
		if (id.isEmpty()) {
			if (s(p, "name").isEmpty() || s(p, "mdn").isEmpty() || s(p, "address").isEmpty()) throw new E(2003, "地址信息不完整");
			a = obj("addressId", String.valueOf(++addrSeq), "name", "", "mdn", "", "address", "", "province", "", "city", "",
					"district", "", "isDefault", "0", "latitude", 0.0, "longitude", 0.0);
			u.addrs.add(a);
		} else a = address(u, id);
		for (String k : FIELDS) if (!s(p, k).isEmpty()) a.addProperty(k, s(p, k));
		for (String k : new String[]{"latitude", "longitude"}) {
			try {
				a.addProperty(k, Double.parseDouble(s(p, k)));
			} catch (NumberFormatException ignored) {
			}
		}
		if ("1".equals(s(p, "isDefault"))) for (JsonObject o : u.addrs) o.addProperty("isDefault", o == a ? "1" : "0");
		fixDefault(u);
		return ok("addressId", a.get("addressId"));
	}

	JsonObject deleteAddress(U u, Map<String, String> p) {
		u.addrs.remove(address(u, s(p, "addressId")));
		fixDefault(u);
		return ok();
	}

	JsonObject order(U u, Map<String, String> p) {
		String ad = s(p, "address");
		if (ad.isEmpty()) throw new E(2003, "地址信息不完整");
		O o = new O();
		o.id = "D" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++orderSeq);
		o.uid = u.id;
		o.takeDate = s(p, "takeDate");
		o.addr = ad;
		o.name = u.name;
		o.mdn = u.mdn;
		for (JsonObject a : u.addrs) {
			if (ad.equals(str(a, "address"))) {
				o.name = str(a, "name");
				o.mdn = str(a, "mdn");
				break;
			}
		}
		orders.put(o.id, o);
		return ok("orderVO", vo(o));
	}

	JsonObject orderList(U u) {
		List<O> l = new ArrayList<>(orders.values());
		Collections.reverse(l);
		JsonArray a = new JsonArray();
		for (O o : l) if (o.uid.equals(u.id)) a.add(vo(o));
		return ok("orderVOList", a);
	}

	JsonObject orderDetail(U u, Map<String, String> p, String base) {
		O o = mine(u, p);
		return ok("orderVO", vo(o), "addressVO", obj("name", o.name, "mdn", o.mdn, "address", o.addr),
				"logisticsVO", o.courier == null ? null : put(o.courier.deepCopy(), "avatarUrl", base + "/weixin/img/courier.png"));
	}

	JsonObject orderState(U u, Map<String, String> p) {
		String st = s(p, "state");
		if (st.isEmpty()) throw new E(2009, "订单状态不能为空");
		O o = orders.get(s(p, "orderId"));
		if (o == null) throw new E(2006, "订单不存在");
		if (st.equals("6") && !o.state.matches("[134]")) throw new E(-3, "当前状态不能取消");
		if (st.equals("2")) {
			JsonArray cs = seed.getAsJsonArray("couriers");
			o.courier = cs.get(courierSeq++ % cs.size()).getAsJsonObject();
		}
		o.state = st;
		for (String c : s(p, "clothes").split(","))
			if (!c.trim().isEmpty()) o.items.add(obj("name", c.trim(), "barCode", String.format("B%04d", ++barSeq)));
		return ok("orderVO", vo(o));
	}

	JsonObject evaluate(U u, Map<String, String> p) {
		O o = mine(u, p);
		if (!o.state.equals("10")) throw new E(-3, "订单未送达，不能评价");
		o.state = "9";
		return ok();
	}

	JsonObject useCard(U u, Map<String, String> p) {
		String pw = s(p, "passwd");
		if (pw.isEmpty()) throw new E(3002, "请输入充值卡密码");
		JsonObject c = null;
		for (JsonElement e : seed.getAsJsonArray("cards")) if (pw.equals(str(e.getAsJsonObject(), "passwd"))) c = e.getAsJsonObject();
		if (c == null) throw new E(3003, "充值卡不存在");
		if (c.has("used")) throw new E(3004, "充值卡已使用");
		c.addProperty("used", u.id);
		BigDecimal amt = c.get("amount").getAsBigDecimal();
		u.bal = u.bal.add(amt);
		u.trades.add(0, obj("type", "充值卡充值", "amount", money(amt),
				"createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		return ok("recharge", money(amt), "balance", money(u.bal));
	}

	JsonObject charge(U u, Map<String, String> p) {
		BigDecimal a;
		try {
			a = new BigDecimal(s(p, "amount"));
		} catch (NumberFormatException e) {
			a = BigDecimal.ZERO;
		}
		if (a.signum() <= 0) throw new E(3005, "充值金额不正确");
		String ch = s(p, "channel");
		if (!ch.equals("wx") && !ch.equals("alipay")) throw new E(-3, "支付方式不正确");
		// Only builds a charge marked unpaid; no payment channel is contacted and the balance
		// never changes, whereas a real charge would credit it once paid.
		return ok("chargeVO", obj("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24),
				"amount", a.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue(), "channel", ch, "subject", "账户充值", "paid", false));
	}

	JsonObject tradeList(U u, Map<String, String> p) {
		int n = num(s(p, "recordNum"), 20), pg = Math.max(0, num(s(p, "pageNo"), 0));
		if (n < 1) n = 20;
		int size = u.trades.size(), from = (int) Math.min(size, (long) pg * n);
		return ok("tradeVOList", arr(u.trades.subList(from, Math.min(size, from + n))));
	}

	U me(Map<String, String> p) {
		String sid = s(p, "sessionId");
		if (sid.isEmpty()) throw new E(-4, "请先登录");
		U u = sessions.get(sid);
		if (u == null) throw new E(-2, "登录已过期，请重新登录");
		return u;
	}

	U user(String mdn) {
		U u = users.get(mdn);
		if (u == null) throw new E(1004, "用户不存在");
		return u;
	}

	O mine(U u, Map<String, String> p) {
		O o = orders.get(s(p, "orderId"));
		if (o == null || !o.uid.equals(u.id)) throw new E(2006, "订单不存在");
		return o;
	}

	JsonObject address(U u, String id) {
		for (JsonObject a : u.addrs) if (id.equals(str(a, "addressId"))) return a;
		throw new E(2005, "地址不存在");
	}

	static JsonObject defaultAddress(U u) {
		for (JsonObject a : u.addrs) if ("1".equals(str(a, "isDefault"))) return a;
		return null;
	}

	static void fixDefault(U u) {
		if (!u.addrs.isEmpty() && defaultAddress(u) == null) u.addrs.get(0).addProperty("isDefault", "1");
	}

	static JsonObject vo(O o) {
		return obj("orderId", o.id, "state", o.state, "takeDate", o.takeDate, "orderItemList", o.items);
	}

	static Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> m = new HashMap<>();
		String q = x.getRequestURI().getRawQuery(), b = new String(x.getRequestBody().readAllBytes(), UTF_8);
		for (String kv : ((q == null ? "" : q) + "&" + b).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return d;
		}
	}

	static String money(BigDecimal b) {
		return b.stripTrailingZeros().toPlainString();
	}

	static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
		return o;
	}

	static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject state(int code, String msg) {
		return obj("stateVO", obj("code", code, "msg", msg));
	}

	static JsonObject ok(Object... kv) {
		return put(state(200, "成功"), kv);
	}
}
