/*
 * Runs one GET or POST of form-encoded parameters on a new thread and hands the body to a
 * TaskListener on the main thread. send starts the thread. request does the blocking connection
 * and returns null for any exception or non-200 status. The posted Runnable turns that null into a
 * toast plus onFailure.
 */
package com.galrario.struct.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrario.struct.util.ToastUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * 后台线程发送请求，结果交给 TaskListener（主线程）。
 * 设置了系统属性 server.url 时，以它替换每个地址的协议、主机和端口。
 */
public class HttpRequest {

	private final String url;
	private final HttpRequestParamManager params;
	private final TaskListener listener;

	public HttpRequest(String url, HttpRequestParamManager params, TaskListener listener) {
		String server = System.getProperty("server.url");
		this.url = server == null || server.isEmpty() ? url : url.replaceFirst("^\\w+://[^/]+", server);
		this.params = params;
		this.listener = listener;
	}

	public void sendGetRequest(Context context) {
		send(context, false);
	}

	public void sendPostRequest(Context context) {
		send(context, true);
	}

	private void send(final Context context, final boolean post) {
		// Created on the calling thread but bound to the main looper, so the callbacks run on the
		// UI thread whichever thread called send.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = request(post);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (body == null) {
							ToastUtils.showToastShort(context, "网络连接失败，请稍后重试");
							listener.onFailure();
						} else {
							listener.onSuccess(body);
						}
					}
				});
			}
		}).start();
	}

	private String request(boolean post) {
		try {
			String query = params.encode();
			// GET appends the query only when it is non-empty. POST keeps the URL bare and sends
			// the same string as the body, so parameters never appear in a POST URL.
			HttpURLConnection conn = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(query.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
				// A 200 with an empty body yields "" rather than null, so it counts as success.
				return in.hasNext() ? in.next() : "";
			}
		} catch (Exception e) {
			return null;
		}
	}
}
