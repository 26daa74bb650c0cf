/*
 * Sets up process-wide static state once at startup: the app context, a location client with its
 * listener, a saved-location store, an image loader, screen size, OS version, device id and app
 * version. Each location callback copies the fix into the static coordinate and region fields. It
 * then either saves the fix through Save or, when no street address came back, falls back to the
 * last saved fix. Other code reads these statics, so they hold values only after onCreate has run,
 * and the location fields only after the first callback.
 */
package com.galrario.struct;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.calbebex.exi.utils.Save;
import com.galrario.struct.image.ImageLoader;
import com.galrario.struct.task.TaskManager;

import java.util.Objects;

public class ProjectApplication extends Application {

	private static ProjectApplication mInstance = null;
	/**
	 * app context
	 */
	public static Context mContext;
	public static TaskManager taskManager = null;
	public static ImageLoader imageLoader = null;
	public static LocationClient mLocationClient;
	/**
	 * Kept as an instance field so the same listener object stays registered on the static client
	 * for the life of the process.
	 */
	public MyLocationListener mMyLocationListener;
	/** 百度地图所需 **/
	public GeofenceClient mGeofenceClient;
	public static Save save;
	/** 经纬度 **/
	public static double latitude, longitude;
	/** 省市区 **/
	public static String provinceLBS, cityLBS, countyLBS, addressLBS;

    public static String serviceTelphone;
	/**
	 * The constant DIR_PROJECT.
	 */
	public static final String DIR_PROJECT = Environment
			.getExternalStorageDirectory().toString() + "/DroLa/";

	/**
	 * The constant CACHE_DIR.
	 */
	public static final String CACHE_DIR = DIR_PROJECT + "cache/";

	/**
	 * The constant DIR_CACHE_IMG.
	 */
	public static final String DIR_CACHE_IMG = CACHE_DIR + "img/";
	/**
	 * 屏幕高度
	 */
	public static int SCREEN_HEIGHT;
	/**
	 * 屏幕宽度
	 */
	public static int SCREEN_WIDTH;
	/** 手机系统版本 **/
	public static String osVersion;
	/** 手机标识ID **/
	public static String imei;
	/** app版本 **/
	public static String appversion;
    // 各种url地址
    public static String issueUrl, serverRageUrl, aboutUrl, protocolUrl,
            regularUrl, helpGuideUrl, priceListUrl, tradeIntroduce,pointUrl;
    public static String umengShareContent;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this.getApplicationContext();
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		 mGeofenceClient = new GeofenceClient(getApplicationContext());
		 // Save must exist and be loaded before the client starts, because the listener reads and
		 // writes it on every callback.
		 save = new Save();
		 save.loadLocation(mContext);
		// Started only after the listener is registered, so the first fix is delivered to it.
		mLocationClient.start();
		imageLoader = new ImageLoader();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = dm.widthPixels;
		// 获取应用运行的Android系统平台版本
		osVersion = Build.VERSION.RELEASE;

		//获取手机唯一标示
		TelephonyManager telephonyManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		imei=telephonyManager.getDeviceId();
	     	 
		//获取应用版本
		PackageManager manager=getPackageManager();
		// If the package lookup fails, the trace is printed and appversion stays null.
		try {
			PackageInfo packageInfo=manager.getPackageInfo(getPackageName(),0);
			appversion=packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**实现实位回调监听**/
	 public class MyLocationListener implements BDLocationListener { 
		  /**
		   * Overwrites the shared static fields on every fix, so readers see only the most recent
		   * callback.
		   */
		  @Override 
		  public void onReceiveLocation(BDLocation location) { 
		      // Receive Location 
			    //获取纬度信息
				   latitude=location.getLatitude();
				   //获取经度信息
				   longitude=location.getLongitude();
				    
				   // 省
				   provinceLBS = location.getProvince();
				   // 市
				   cityLBS = location.getCity();
				   // 区
				   countyLBS = location.getDistrict();
				   //获取街道地址
				   addressLBS=Objects.toString(location.getStreet(),"")+Objects.toString(location.getStreetNumber(),"");
				   // The address joins street and street number, and a null part counts as an
				   // empty string; for example, a null street and a null number give "", which
				   // skips saving.
				   if (!TextUtils.isEmpty(addressLBS)) {
					   // 保存用户最后一次定位信息
					   save.latitude = String.valueOf(latitude);
					   save.longitude = String.valueOf(longitude);
					   save.BDaddress = addressLBS;
					   save.saveLocation(mContext);
				   } else if (!TextUtils.isEmpty(save.latitude)) {
					   // 加载用户最后一次的定位信息
					   save.loadLocation(mContext);
					   // This fallback replaces the new coordinates with the last saved ones,
					   // while the province, city and county fields keep this callback's values.
					   latitude = Double.parseDouble(save.latitude);
					   longitude = Double.parseDouble(save.longitude);
					   addressLBS = save.BDaddress;
				   }
				   // 打印经纬度
				  Log.e("======latitudelatitude=========", "=================" + latitude);
				   // Both coordinates are logged at error level on every callback, after whichever
				   // branch ran.
				   Log.e("======longitudelongitude=========", "=================" + longitude);
				  } }

}
