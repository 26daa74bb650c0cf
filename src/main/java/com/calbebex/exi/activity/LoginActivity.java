/*
 * Login screen. The login button handler checks the phone number and password, requestLogin posts
 * them with the push token, and handleJson01 saves the returned user data and opens the main
 * screen. The password typed at click time is kept in a field because handleJson01 stores that
 * same value after a successful login. A failure reported by the server is shown as a toast; an
 * unparsable response is only printed.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.LoginBean;
import com.calbebex.exi.jsonbean.ErrorResponse;
import com.calbebex.exi.jsonbean.LoginRequest;
import com.calbebex.exi.jsonbean.LoginResponse;
import com.calbebex.exi.utils.PatternUtil;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

public class LoginActivity extends BaseActivity{
	EditText phone_et,password_et;
	/**
	 * Set from the inputs in onClick just before requestLogin, and read again in handleJson01.
	 */
	private String phone_number;
	private String password;
	Button new_user_regist_but;
	RelativeLayout login_rl;
	ImageView reset_password_tv;
	
	ErrorResponse errorResponse; //错误返回解析类对象
	LoginRequest loginRequest;  //登录请求解析类对象
	LoginResponse   loginResponse; //登录返回解析json串类对象
	ScrollView login_scrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		 initView();
 
	}
	
	@Override
	protected void initView() {
		 // The title views of the shared title bar are looked up here directly; this class does
		 // not call initTitleView.
		 title_content_tv=(TextView)findViewById(R.id.title_content_tv);
		 title_left_img=(ImageView)findViewById(R.id.title_left_but);
		 title_left_image=(ImageView)findViewById(R.id.title_left_but1);
		 title_right_img=(ImageView)findViewById(R.id.title_right_but);
		 phone_et=(EditText)findViewById(R.id.login_phone_et);
		 password_et=(EditText)findViewById(R.id.login_password_et);
		 new_user_regist_but=(Button)findViewById(R.id.login_newuser_regist_but);
		 login_rl=(RelativeLayout)findViewById(R.id.login_but_rl);
		 reset_password_tv=(ImageView)findViewById(R.id.login_forget_password_img);
		 login_scrollview=(ScrollView)findViewById(R.id.login_scrollview);
		
		 title_left_img.setBackgroundResource(R.drawable.back_05);
		 title_right_img.setVisibility(View.GONE);
		 
		 new_user_regist_but.setOnClickListener(this);
		 login_rl.setOnClickListener(this);
		 reset_password_tv.setOnClickListener(this);
		 // Back is handled through title_left_but1, while the back arrow image is set on
		 // title_left_but.
		 title_left_image.setOnClickListener(this);
		 
		 title_content_tv.setText("登录洗衣");
		 title_content_tv.setTextColor(Color.WHITE);
		 
		 password_et.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			 @Override
			 public void onFocusChange(View arg0, boolean arg1) {
			 	// Runs both when the field gains and when it loses focus, since the flag is
			 	// ignored. It scrolls to half the screen height, e.g. 960 px on a 1920 px screen.
			 	login_scrollview.scrollTo(0, ProjectApplication.SCREEN_HEIGHT/2);
			 };
		 });
		 
	}
	
	 private void requestLogin() {
		 // Reloads the saved push token, so androidId carries the value the splash screen stored
		 // with saveToken.
		 ProjectApplication.save.loadToken(this);
		 showLoadingDialog();
		 HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		 requestParamManager.add("userName",phone_number);
		 requestParamManager.add("passwd",password);
		 requestParamManager.add("clientType","user");
		 requestParamManager.add("androidId",ProjectApplication.save.token_id);
	     new HttpRequest("http://203.0.113.10:8098/weixin/api/user/login.json",
	                    requestParamManager, taskListener).sendPostRequest(LoginActivity.this);
	
	}


	@Override
	protected void handleJson01(String result) {
		// Base handling runs first, then the body is parsed as a LoginBean.
		super.handleJson01(result);
		try {
                LoginBean user = (LoginBean) GsonJsonParser.parseStringToObject(result, LoginBean.class);
                // User data is saved only when the code equals Common.SUCCEE; any other code shows
                // stateVO.msg instead.
                if (user.stateVO.code==Common.SUCCEE) {//成功后保存用户信息
                	ProjectApplication.save.sessionId = user.sessionId;
                	ProjectApplication.save.userName = user.userVO.name;
                	// The stored password is the one typed in this screen, not a value from the
                	// response.
                	ProjectApplication.save.password = password;
                	ProjectApplication.save.userId = String.valueOf(user.userVO.userId);
                	ProjectApplication.save.photoUrl = user.userVO.avatarUrl;
                	ProjectApplication.save.tel = user.userVO.mdn;
                	ProjectApplication.save.referrerCode=user.userVO.referrerCode;
                	ProjectApplication.save.birthday = user.userVO.birthday;
                	ProjectApplication.save.sex = user.userVO.sex;
                	// addressVO can be absent; then any previously saved address is left
                	// unchanged.
                	if (user.addressVO !=null) {
                		
                		ProjectApplication.save.address = user.addressVO.address;
                	}
                	// autoLogin is set before saveUser, so it is persisted with the rest.
                	ProjectApplication.save.autoLogin = true;//是否自动登陆
                	ProjectApplication.save.saveUser(this);
			        Intent intent = new Intent(this,MainActivity.class);
			        startActivity(intent);
			        // finish closes this screen, so Back from the main screen does not return to
			        // login.
			        finish();
                } else {
                	ToastUtils.showToastShort(this,user.stateVO.msg);
                }
            } catch (GsonJsonParser.GsonParseException e) {
                e.printStackTrace();
            }
	}

	@Override
	public void onClick(View v) {//登录按钮事件处理
		switch(v.getId())
		{
		case R.id.login_newuser_regist_but: //跳转到新用户注册页面
			Util.openActivityR2L(LoginActivity.this, RegistActivity.class);
			break;
		case R.id.login_but_rl:
			phone_number=phone_et.getText().toString();
			password=password_et.getText().toString();
			// Checks run in order: empty phone, phone format via PatternUtil, empty password. The
			// first failure shows a toast and returns, so no request is sent.
			if (phone_number==null||phone_number.equals("")) {
				ToastUtils.showToastShort(this, "手机号不能为空");
				return;
			}
			if (PatternUtil.patternPhoneNumber(phone_number)==false) {
				ToastUtils.showToastShort(this, "手机号码格式不正确");
				return;
			}
			if (password==null||password.equals("")) {
				
				ToastUtils.showToastShort(this, "密码不能空");
				return;
			}
			else {
				// Reached only when all three checks pass.
				requestLogin();	
			}
			break;
		case R.id.login_forget_password_img:
			Util.openActivityR2L(LoginActivity.this,FindPasswordActivity.class);
			break;
		case R.id.title_left_but1:
			finish();
			break;
			 default:
				 break;
		}
		
	}
	
	

}
