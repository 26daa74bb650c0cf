/*
 * Splash screen that starts location updates, registers for push, sends a startup init request,
 * and after two seconds moves on to the help screen or the main screen. onCreate reads a cached
 * loading-image URL, starts the location client and calls initView. initView shows that image,
 * stores the push token, sends the init request and schedules the jump. Location fixes are copied
 * by MyLocationListener into static fields here and into ProjectApplication; handleJson01 saves
 * the page URLs from the init response. The token must be fetched before requestInit, because the
 * request sends it as androidId.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.bean.StateInitBean;
import com.calbebex.exi.utils.JsonFileUtils;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.image.ImageDisplay;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class LoadingActivityNew extends BaseActivity {
	
	/**
	 *@描述  百度定位相关参数
	 */
	  private LocationClient mLocationClient;
	  private MyLocationListener mMyLocationListener;
	  /**
	   * These fields are static, so they keep the last fix across instances of this activity. They
	   * start at 0 and null until the first callback.
	   */
	  private static double mlongitude=0;
	  private static double mlatitude=0;
	  private static String addressLBS = null; // 当前所处地址
	  private static String cityLBS = null;  //城市
	  private static String countyLBS = null; //区县
	  private static String provinceLBS = null; //省份
	
	/**
	 * InitLocation hands this mode and coordinate type to the client; gcj02 is the coordinate
	 * system of the returned latitude and longitude.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	
	private String loading_img_url;
	private String  password,token;
	ImageView loading_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView only loads this URL when Util.isNullOfString returns false for it; otherwise
		// the layout's own image stays.
		loading_img_url=JsonFileUtils.readJsonData(SaveFileType.LOADINGIMG);
		System.out.println("loading_img_url---------> "+loading_img_url);
		setContentView(R.layout.loading_layout);
		//获取百度定位对象
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); //注册监听函数
		// Options are applied before start(), so the first request already uses them.
		InitLocation();
		mLocationClient.start();
		// Fixes arrive later through the listener, so these logs print whatever the static fields
		// already hold, which is 0 on first launch.
		Log.e("====mlatitudemlatitude======", "====="+"mlatitudemlatitude"+"======="+mlatitude);
		Log.e("====mlontitudemlontitude======", "====="+"mlontitudemlontitude"+"======="+mlongitude);
		initView();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Stops location updates so the client does not keep running once the splash has closed.
		mLocationClient.stop();//停止定位
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		  loading_img=(ImageView)findViewById(R.id.loading_img);
		  if (!Util.isNullOfString(loading_img_url)) {
			  ToastUtils.showToastShort(getApplicationContext(), "44444444");
			ImageDisplay.display(loading_img,
	            		loading_img_url,
	            		ProjectApplication.DIR_CACHE_IMG
	                    ,R.drawable.log_new_map);
			}
		 XGPushManager.registerPush(getApplicationContext());
		 // The token is kept in token_id and persisted by saveToken; LoginActivity reloads it with
		 // loadToken before sending it.
		 token = XGPushConfig.getToken(this);
		 ProjectApplication.save.token_id=token;
		 ProjectApplication.save.saveToken(this);
		 requestInit();
         	 //定时 2s后开始跳转到下一个页面
	     Handler loading=new Handler();
    	 // The jump fires at 2000 ms and does not wait for the init response or a location fix.
    	 loading.postDelayed(new splashhandler(), 2000);
         }
	
	//初始化请求
	 private void requestInit() {
		password = ProjectApplication.save.password;
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		requestParamManager.add("version",ProjectApplication.appversion);
		// Sent as width x height, e.g. 1080x1920.
		requestParamManager.add("screenSize",ProjectApplication.SCREEN_WIDTH+"x"+ProjectApplication.SCREEN_HEIGHT);
		requestParamManager.add("platform","android");
		requestParamManager.add("androidId",token);
		// The task name "init" labels this request on the shared taskListener, whose result comes
		// back through handleJson01.
		taskListener.setTaskName("init");
        new HttpRequest("http://203.0.113.10:8098/weixin/api/start/init.json",
                requestParamManager, taskListener).sendGetRequest(LoadingActivityNew.this);
	
	}

	// TaskListener回调
	@Override
	protected void handleJson01(String result) {
	Log.e("=====login========", "======="+"login"+"======="+result);
	try {
		 // A parse failure is only printed, and previously saved URLs stay as they were.
		 StateInitBean startInitBean = (StateInitBean)GsonJsonParser.
	            parseStringToObject(result, StateInitBean.class);

		 ProjectApplication.save.aboutUrl = startInitBean.paramMap.aboutUrl;
		 ProjectApplication.save.helpGuideUrl = startInitBean.paramMap.helpGuideUrl;
		 ProjectApplication.save.issueUrl = startInitBean.paramMap.issueUrl;
		 ProjectApplication.save.protocolUrl = startInitBean.paramMap.protocolUrl;
		 ProjectApplication.save.priceListUrl = startInitBean.paramMap.priceListUrl;
		 ProjectApplication.save.pointUrl = startInitBean.paramMap.pointUrl;
		 ProjectApplication.save.regularUrl = startInitBean.paramMap.regularUrl;
		 // The server's serviceUrl is stored in serverRageUrl.
		 ProjectApplication.save.serverRageUrl = startInitBean.paramMap.serviceUrl;
		 // All eight URLs are persisted in one call, after every field is assigned.
		 ProjectApplication.save.saveParamUrl(LoadingActivityNew.this.getApplicationContext());
		  
		  } catch (GsonJsonParser.GsonParseException e) {
			  e.printStackTrace();
		  	  }
	
	}
	
	/**
	 *@描述  定位设置
	 */
    private void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果坐标类型为gcj02
        // Requests repeat every 10000 ms, but onDestroy stops the client when the splash finishes
        // after about 2000 ms. Only fixes delivered in that window are recorded.
        option.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
        // Without this, the address, city, district and province read in the listener are not
        // filled in.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
	
    
    /***
     * 百度定位信息获取,注册监听函数
     */
	 public class MyLocationListener implements BDLocationListener {

	        @Override
	        public void onReceiveLocation(BDLocation location) {
	            //Receive Location
	            mlatitude = location.getLatitude();
	            mlongitude = location.getLongitude();
	            addressLBS = location.getAddrStr();
	            cityLBS = location.getCity();
	            countyLBS = location.getDistrict();
	            provinceLBS = location.getProvince();
	            
	            // Copies each fix into ProjectApplication's shared fields, so the values outlive
	            // this activity.
	            ProjectApplication.latitude=mlatitude;
	            ProjectApplication.longitude=mlongitude;
	            ProjectApplication.cityLBS=cityLBS;
	            ProjectApplication.addressLBS=addressLBS;
	      
	            ProjectApplication.countyLBS=countyLBS;
	            ProjectApplication.provinceLBS=provinceLBS;
	          
	            Log.e("====mlatitudemlatitude======", "====="+"mlatitudemlatitude"+"======="+mlatitude);
	            Log.e("====mlontitudemlontitude======", "====="+"mlontitudemlontitude"+"======="+mlongitude);
	            Log.e("====addressLBSaddressLBS======", "====="+"addressLBSaddressLBS"+"======="+addressLBS);
	            Log.e("====cityLBScityLBS======", "====="+"cityLBScityLBS"+"======="+cityLBS);
	        }
	        
	    }
	    
	    
	    class splashhandler implements Runnable{
	        public void run() {
		        	// isFirstOpen picks the target: the help screen when it is true, the main
		        	// screen otherwise.
		        	if(ProjectApplication.save.isFirstOpen(LoadingActivityNew.this))//是否第一次打开
	        	  	{
		        	Util.openActivityR2L(LoadingActivityNew.this, HelpActivity.class);//跳转到帮助页面
	         	  	}
		        	else 
		        		{
		        		 Intent intent=new Intent(LoadingActivityNew.this,MainActivity.class);
		        		 startActivity(intent);	
		        		
	    	            }
		        // finish removes the splash, so Back from the next screen does not return here.
		        finish();
	        }

	        }

}
