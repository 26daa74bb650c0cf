/*
 * Top-up screen: on start it fetches the user's balance, then the list of preset top-up amounts,
 * and it lets the user top up either with a card password or with an online payment on a chosen
 * channel. Every request goes through the one inherited taskListener. Its task name is set just
 * before sending and read back in handleJson01 to pick how the reply is parsed. The balance reply
 * triggers the preset request, so the grid fills only after a balance answer that does not
 * redirect. A successful charge reply opens a payment screen for a result, which onActivityResult
 * shows as a toast.
 */
package com.calbebex.exi.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.TradeMethodAdapter;
import com.calbebex.exi.bean.BalanceBean;
import com.calbebex.exi.bean.CardTradeBean;
import com.calbebex.exi.bean.TradeChargeBean;
import com.calbebex.exi.bean.TradeMethodListBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class TradeActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
	//余额
	private TextView balance_tv;
	//充值卡输入框
	private EditText card_number_et;
	//充值按钮
	private Button card_submit_but;
	//在线充值输入框
	private EditText trade_count_et;
	//充值方式列表
	GridView methodGridView;
	//充值方式数据集合
	List<TradeMethodListBean.TradeMethod> methodList;
	//充值方式适配器
	TradeMethodAdapter tradeMethodAdapter;
	//充值按钮
	private Button online_submit_but;//Ping++支付
	//微信支付
	RelativeLayout weixin_pay_rl;
	private CheckBox weixin_pay_cb;
    /**
     * Marks the selected channel. onClick keeps this flag and isAliPay from both being true, and
     * both may be false, which blocks the online top-up.
     */
    private boolean isWeixinPay=false;
    //支付宝支付
    RelativeLayout ali_pay_rl;
    private CheckBox ali_pay_cb;
    private boolean isAliPay=false;
    
    /**
     * Text of the chargeVO object from the tradecharge reply, handed on to the payment screen.
     */
    private String charge;
    private String card_password;
    private String online_count;
    /**
     * pay_count and give_count hold the amount and bonus to send. A grid item sets them, any
     * change to the typed amount clears them, and at submit they are filled from the typed amount
     * with a bonus of "0" when no item was chosen.
     */
    private String pay_count;
    private String give_count;
    private Button phone_but;
    private boolean isSelect=false;
    
    /**
     * Request code that ties the payment screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1000;
    
    /**
     * Sent as the channel parameter: "wx", "alipay", or "" after the chosen row is tapped again.
     */
    private String pay_type;    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chongzhi);
		initTitleView();
		initView();
		//获取余额
		requestBalance();
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_content_tv.setText("充值");
		title_content_tv.setTextColor(Color.WHITE);
	}

	@Override
	protected void initView() {
		super.initView();
		phone_but = (Button) findViewById(R.id.phone_but);
		balance_tv = (TextView) findViewById(R.id.tarde_banlance_tv);
		card_number_et = (EditText) findViewById(R.id.card_passd_et);
		card_submit_but = (Button) findViewById(R.id.card_trade_but);
		trade_count_et = (EditText) findViewById(R.id.online_count_et);
		methodGridView = (GridView) findViewById(R.id.trade_method_gridview);
		online_submit_but = (Button) findViewById(R.id.online_pay_but);

		weixin_pay_rl = (RelativeLayout) findViewById(R.id.weixin_pay_rl);
		ali_pay_rl = (RelativeLayout) findViewById(R.id.ali_pay_rl);
		weixin_pay_cb = (CheckBox) findViewById(R.id.weixin_pay_cb);
		ali_pay_cb = (CheckBox) findViewById(R.id.ali_pay_cb);
        // Typing an amount cancels any chosen preset: the amount and bonus are cleared and the
        // grid selection is reset to -1, so a typed amount and a grid item are not both in force.
        trade_count_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pay_count="";
				give_count="";
				//充值方式列表可能尚未加载
				if (tradeMethodAdapter != null) {
	                tradeMethodAdapter.selectid=-1;
	                tradeMethodAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		phone_but.setOnClickListener(this);
		methodGridView.setOnItemClickListener(this);
		card_submit_but.setOnClickListener(this);
		online_submit_but.setOnClickListener(this);
		weixin_pay_rl.setOnClickListener(this);
		ali_pay_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.card_trade_but:
			//输入框内的文字
			card_password=card_number_et.getText().toString().trim();
			//如果为""
			if (TextUtils.isEmpty(card_password)) {
				ToastUtils.showToastLong(TradeActivity.this, "请输入充值卡密码");
			} else {
				requestCardTrade();// 远程数据交互(网络)
			}
			break;
		// Tapping a row toggles that channel. Selecting it also clears the other channel's flag
		// and icon, so at most one channel is active.
		case R.id.weixin_pay_rl:
			if (isWeixinPay) {
				pay_type="";
                isWeixinPay=false;
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}else {
				pay_type="wx";//跟服务器交互的变量
                isAliPay=false;
				isWeixinPay=true;
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity04);
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}
			break;
		case R.id.ali_pay_rl:
			if (isAliPay) {
				pay_type="";
                isAliPay=false;
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}else {
				pay_type="alipay";//跟服务器交互的变量
                isAliPay=true;
				isWeixinPay=false;
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}
			break;
		case R.id.online_pay_but://充值按钮
			//当点击充值按钮时候获取输入的金额_
			 online_count=trade_count_et.getText().toString().trim();
			/**
			 * 然后判断有没有选中某个充值档次(比如说充50送10)
			 * 如果两个都存在(也就是说明手动输入充值金额和选择了某个指定充值档次)
			 * 如果两个都不存在也提示请选择一种充值方式
			 */
			if (!TextUtils.isEmpty(online_count)&&!TextUtils.isEmpty(pay_count)&&!online_count.equals(pay_count)) {
				ToastUtils.showToastLong(this, "只能选择一种充值方式");
			}else if (TextUtils.isEmpty(online_count)&&TextUtils.isEmpty(pay_count)) {
				ToastUtils.showToastLong(TradeActivity.this, "请选择一种充值方式");
			}else {
				//手动输入充值金额，如果没选择某个指定充值档次
				if (!TextUtils.isEmpty(online_count)&&TextUtils.isEmpty(pay_count)) {
					// Example: typing "100" with no preset sends amount "100" and giveAmount "0".
					// The channel check below runs only after this fill.
					pay_count=online_count;
					give_count="0";
				}
				//如果没有选择支付宝支付与微信支付也提示选择一种支付方式
				if (!isAliPay&&!isWeixinPay) {
					ToastUtils.showToastLong(TradeActivity.this, "请选择支付类型");
				}else {//二者选择其一
					// 远程数据交互(网络)
					requestTradeCharge(pay_count,give_count,pay_type);//Ping++支付
				}
			}
			break;
		case R.id.phone_but://客服电话
			// The number given to the dialog is the button text with its first five characters
			// skipped, so the label must carry a five-character prefix before the number.
			showDialogForCall(TradeActivity.this, "客服电话", phone_but.getText().toString().substring(5), phone_but.getText().toString(), "呼叫客服");
			break;
		default:
			break;
		}
	}

	/**
	 * 支付按钮下移动画
	 */
	private void movePayBill() {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0, 
				0,
				0,
				420);
		translateAnimation.setDuration(2000);
		translateAnimation.setFillAfter(true);
	}

	/**
	 * 远程数据交互(网络),获取余额
	 */
	private void requestBalance() {
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		//回调函数
		taskListener.setTaskName("balance");
		// The task name must be set before sending, because handleJson01 tells replies apart only
		// by the shared listener's current name.
		new HttpRequest("http://203.0.113.10:8098/weixin/api/user/balance.json", requestParamManager, taskListener)
				.sendPostRequest(this);
	}

	/**
	 * 将充值金额传调用Ping++服务拿到charge
	 * @param pay_count 实际给的充值金额
	 * @param give_count  送的金额
	 * @param pay_type   支付方式：支付宝或者微信
	 */
	private void requestTradeCharge(String pay_count,String give_count,String pay_type) {
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		// Only amount, channel and giveAmount vary between top-ups. orderNo is always sent empty
		// and tradeMethodId is always "1", whichever grid item was chosen.
		requestParamManager.add("amount", pay_count);//金额
		requestParamManager.add("channel", pay_type);//Ping++支付方式
		requestParamManager.add("giveAmount", give_count);//  设置赠送的金额
		requestParamManager.add("orderNo", "");//设置订单号标号
		requestParamManager.add("tradeMethodId", "1");//设置交易id
		//回调函数
		taskListener.setTaskName("tradecharge");
		new HttpRequest("http://203.0.113.10:8098/weixin/api/trade/charge.json", requestParamManager, taskListener)
				.sendGetRequest(this);
	}
	
	
	/**
	 * 远程数据交互(网络)
	 */
	private void requestOnlineTradeType() {
		// Called only from the balance branch of handleJson01, after a reply that did not redirect
		// to registration. Its reply builds the grid adapter.
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		//回调函数
		taskListener.setTaskName("trademethod");
		new HttpRequest("http://203.0.113.10:8098/weixin/api/trade/tradeMethod.json", requestParamManager, taskListener)
				.sendGetRequest(this);
	}

	/**
	 * 远程数据交互(网络)
	 */
	private void requestCardTrade() {//充值卡充值_
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// The card code is always sent empty, so the typed password alone identifies the card.
		requestParamManager.add("code","");//卡号
		requestParamManager.add("passwd",card_password);//密码
		//回调函数
		taskListener.setTaskName("cardtrade");
		new HttpRequest("http://203.0.113.10:8098/weixin/api/card/use.json", requestParamManager, taskListener)
				.sendPostRequest(this);
	}

	/**
	 * 返回的json数据
	 */
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			// Branches on the name set by the most recent request call, so a reply is parsed as
			// whatever was requested last.
			if (taskListener.getTaskName().equals("tradecharge")) {
				//这里获取到Ping++订单返回的charge
				TradeChargeBean tradeChargebean = (TradeChargeBean) GsonJsonParser.parseStringToObject(json, TradeChargeBean.class);
				// A missing stateVO counts as success here. Only an explicit non-success code
				// stops before the payment screen opens.
				if (tradeChargebean.stateVO != null && tradeChargebean.stateVO.code != Common.SUCCEE) {
					ToastUtils.showToastShort(TradeActivity.this, tradeChargebean.stateVO.msg);
					return;
				}
				// The chargeVO object is read again from the raw reply text, not from the parsed
				// bean, and passed on unchanged as a string extra.
				charge = new JSONObject(json).get("chargeVO").toString();
				System.out.println("charge---------------->"+charge);
				Intent intent = new Intent();  
		        String packageName = getPackageName();  
		        // The payment screen is addressed by a component name built from this app's own
		        // package, so the wxapi.WXPayEntryActivity class must exist under it.
		        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");  
		        intent.setComponent(componentName);  
			    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);  
		        startActivityForResult(intent, REQUEST_CODE_PAYMENT);  
			} else if (taskListener.getTaskName().equals("trademethod")) {//充值方式
				TradeMethodListBean tradeMethodListBean=(TradeMethodListBean) GsonJsonParser.parseStringToObject(json, TradeMethodListBean.class);
				// The adapter is first created here. Until then the text watcher skips it through
				// its null check.
				methodList=tradeMethodListBean.tradeVOList;
				tradeMethodAdapter=new TradeMethodAdapter(this, methodList);
				methodGridView.setAdapter(tradeMethodAdapter);
			} else if (taskListener.getTaskName().equals("cardtrade")) {//充值卡交易
				Log.e("====充值返回数据=====","=====充值返回数据======="+json);
				CardTradeBean cardtrade = (CardTradeBean) GsonJsonParser.parseStringToObject(json, CardTradeBean.class);
				// On success the user is sent to the record list and this screen closes. Otherwise
				// the server message is shown and the screen stays open for another try.
				if (cardtrade.stateVO.code==Common.SUCCEE) {
					ToastUtils.showToastShort(TradeActivity.this, "成功充值 "+cardtrade.recharge+"元, 余额"+cardtrade.balance+"元");
					Util.openActivityR2L(TradeActivity.this, TradeListActivity.class);
					finish();
				}else {
					ToastUtils.showToastShort(TradeActivity.this, cardtrade.stateVO.msg);
				}
				movePayBill();
			}else if(taskListener.getTaskName().equals("balance")){//获得余额
				BalanceBean balanceBean=(BalanceBean) GsonJsonParser.parseStringToObject(json, BalanceBean.class);
				// A success code shows the balance. SYSTEM_FAULT sends the user to RegistActivity
				// and returns before presets load. Any other code still goes on to load presets.
				if (balanceBean.stateVO.code==Common.SUCCEE) {
					balance_tv.setText(String.valueOf(balanceBean.balance)+"元");
				}else if (balanceBean.stateVO.code==Common.SYSTEM_FAULT) {
					Util.openActivityR2L(TradeActivity.this, RegistActivity.class);
					finish();
					return;
				}
				requestOnlineTradeType();
			}
		} catch (GsonJsonParser.GsonParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();  
            } else if (resultCode == Activity.RESULT_CANCELED) {  
                Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();  
            }
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing the typed amount runs the text watcher, which empties pay_count and give_count
		// and resets selectid. The preset values are therefore set after this line, not before.
		trade_count_et.setText("");
		// Example: an item with amount "50" and giveAmout "10" makes the next submit send amount
		// 50 with giveAmount 10.
		pay_count=methodList.get(position).amount;
		give_count=methodList.get(position).giveAmout;
		tradeMethodAdapter.selectid=position;
		tradeMethodAdapter.notifyDataSetChanged();
	}
}
