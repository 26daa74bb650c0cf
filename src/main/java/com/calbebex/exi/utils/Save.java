/*
 * One object holds session, user, location, token and server page URL values as public fields,
 * mirrored into the private "save" preferences. Screens share it through ProjectApplication.save:
 * they set fields, call a save method, and read back with the load methods. isLogin reloads every
 * user field from preferences before answering, so user-field changes not yet stored with saveUser
 * are lost on the next call.
 */
package com.calbebex.exi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户、定位、推送和服务地址信息，保存在 SharedPreferences
 */
public class Save {

	public String latitude, longitude, BDaddress, token_id, password, sessionId, userName, userId, photoUrl, tel,
			referrerCode, birthday, sex, address, aboutUrl, helpGuideUrl, issueUrl, protocolUrl, priceListUrl,
			pointUrl, regularUrl, serverRageUrl;
	/**
	 * Stored with the user fields and cleared to false by logout.
	 */
	public boolean autoLogin;

	/**
	 * Every key lives in this one private file, so logout removes keys one by one rather than
	 * clearing the file.
	 */
	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	public void saveLocation(Context ctx) {
		prefs(ctx).edit().putString("latitude", latitude).putString("longitude", longitude)
				.putString("BDaddress", BDaddress).apply();
	}

	public void loadLocation(Context ctx) {
		SharedPreferences p = prefs(ctx);
		// The current field is the default, so a key never saved leaves the in-memory value
		// unchanged instead of nulling it.
		latitude = p.getString("latitude", latitude);
		longitude = p.getString("longitude", longitude);
		BDaddress = p.getString("BDaddress", BDaddress);
	}

	public void saveToken(Context ctx) {
		prefs(ctx).edit().putString("token_id", token_id).apply();
	}

	public void loadToken(Context ctx) {
		token_id = prefs(ctx).getString("token_id", token_id);
	}

	public void saveUser(Context ctx) {
		prefs(ctx).edit().putString("sessionId", sessionId).putString("userName", userName)
				.putString("password", password).putString("userId", userId).putString("photoUrl", photoUrl)
				.putString("tel", tel).putString("referrerCode", referrerCode).putString("birthday", birthday)
				.putString("sex", sex).putString("address", address).putBoolean("autoLogin", autoLogin).apply();
	}

	/**
	 * Null defaults mean a key removed by logout resets its field to null.
	 */
	private void loadUser(Context ctx) {
		SharedPreferences p = prefs(ctx);
		sessionId = p.getString("sessionId", null);
		userName = p.getString("userName", null);
		password = p.getString("password", null);
		userId = p.getString("userId", null);
		photoUrl = p.getString("photoUrl", null);
		tel = p.getString("tel", null);
		referrerCode = p.getString("referrerCode", null);
		birthday = p.getString("birthday", null);
		sex = p.getString("sex", null);
		address = p.getString("address", null);
		autoLogin = p.getBoolean("autoLogin", false);
	}

	public void saveParamUrl(Context ctx) {
		prefs(ctx).edit().putString("aboutUrl", aboutUrl).putString("helpGuideUrl", helpGuideUrl)
				.putString("issueUrl", issueUrl).putString("protocolUrl", protocolUrl)
				.putString("priceListUrl", priceListUrl).putString("pointUrl", pointUrl)
				.putString("regularUrl", regularUrl).putString("serverRageUrl", serverRageUrl).apply();
	}

	public void logout(Context ctx) {
		prefs(ctx).edit().remove("sessionId").remove("userName").remove("password").remove("userId")
				.remove("photoUrl").remove("tel").remove("referrerCode").remove("birthday").remove("sex")
				.remove("address").remove("autoLogin").apply();
		// apply updates the in-memory preferences at once, so this reload already sees the removed
		// keys and nulls every user field.
		loadUser(ctx);
	}

	/** 读取已保存的用户，有会话即为已登录 */
	public boolean isLogin(Context ctx) {
		// Reloading here makes every login check reflect what is stored, not what some screen last
		// put in the fields.
		loadUser(ctx);
		return !Util.isNullOfString(sessionId);
	}

	/** 只有第一次调用返回 true */
	public boolean isFirstOpen(Context ctx) {
		SharedPreferences p = prefs(ctx);
		// A missing key counts as first open; the flag is then stored as false, so every later
		// call returns false.
		boolean first = p.getBoolean("firstOpen", true);
		if (first) {
			p.edit().putBoolean("firstOpen", false).apply();
		}
		return first;
	}
}
