/*
 * Collects a delivery address and saves it to the server. onCreate reads prefill values from the
 * intent, starts a location client and then builds the form. onClick fills fields from a contact
 * pick, a city picker dialog or the last located values, then validates them and calls
 * requestAddAddress, whose reply handleJson01 parses to close the screen on success. Province,
 * city and district live in fields separate from the editable city label, so only those three
 * fields reach the request. The location listener writes every fix into static fields and
 * ProjectApplication, which the locate button and the request read.
 */
package com.calbebex.exi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.Common;
import com.calbebex.exi.bean.SaveAddressBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.MySwitchView;
import com.calbebex.exi.view.address.CityPicker;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity {
    private EditText consignee_name_tv,consignee_phone_tv,address_detail_et,city_tv;
    private TextView select_contact_tv;
    private ImageView location_img;
    private String username;
    private String phone;
    private String address;
    private String addressid;
    private Dialog dialogForCity;
    private TextView dialog_sure_but;
    private TextView dialog_cancel_but;
    private CityPicker cityPicker;
    private View popViewForCity;
    /**
     * Sent as isDefault. It starts at "1", and only the switch listener changes it, to "1" or "0".
     */
    private String isDefault = "1";
    /**
     * These are reassigned from intent extras in onCreate, so they may be null. TextUtils.isEmpty
     * in the save check treats null as empty, and initView strips the resulting "null" text.
     */
    private  String cityname = "";
    private  String provincename = "";
    private  String countyname = "";

    private LocationClient mLocationClient ;
    private MyLocationListener mMyLocationListener ;

    /**
     * Static, so the last fix is shared by every instance of this screen and outlives it. The
     * listener writes the coordinates, address and city.
     */
    private static String addressLBS;
    private static String cityLBS;
    private static String countyLBS;
    private static String provinceLBS;

    private static double mlatitude;
    private static double mlongitude;

    private MySwitchView nomal_address_sv;
    TextView title_right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);

        // Extras missing from the intent leave these fields null. initView reads them, so it must
        // run after this block.
        Intent intent = getIntent();
        if(intent!=null){
            username = intent.getStringExtra("name");
            phone= intent.getStringExtra("phone");
            address= intent.getStringExtra("address");
            addressid = intent.getStringExtra("id");
            provincename = intent.getStringExtra("province");
            cityname = intent.getStringExtra("city");
            countyname = intent.getStringExtra("district");
        }

        // 定位初始化
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();// 设置定位条件
        mLocationClient.start();// 开始定位
        // These log what ProjectApplication holds at this point, which is not necessarily a fix
        // from this client.
        Log.e("====latitudelatitudelatitude========", "======latitude========" + ProjectApplication.latitude);
        Log.e("====longitudelongitudelongitude========", "===longitude===========" + ProjectApplication.longitude);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stopping here ends the 10-second periodic requests set in InitLocation, so the listener
        // does not keep writing once the screen is gone.
        mLocationClient.stop();// 停止定位
        super.onDestroy();
    }

    /****
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        // save_address_tv is the save action; its taps reach the save_address_tv case in onClick.
        title_right_tv = (TextView)findViewById(R.id.save_address_tv);

        title_left_img.setBackgroundResource(R.drawable.back_05) ;

        title_left_image.setOnClickListener(this);
        title_right_img.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);

        title_content_tv.setText("新增地址");
        title_content_tv.setTextColor(Color.WHITE);

        consignee_name_tv = (EditText) findViewById(R.id.consignee_name_tv);
        consignee_phone_tv = (EditText) findViewById(R.id.consignee_phone_tv);
        select_contact_tv = (TextView) findViewById(R.id.select_contact_tv);
        city_tv = (EditText) findViewById(R.id.city_tv);
        location_img = (ImageView) findViewById(R.id.localtion_address_img);
        address_detail_et = (EditText) findViewById(R.id.address_detail_et);
        nomal_address_sv = (MySwitchView) findViewById(R.id.set_nomal_address_sv);
        consignee_name_tv.setText(username);
        consignee_phone_tv.setText(phone);
        // Concatenating null extras produces the text "null", which replace removes. For example,
        // province "广东" with missing city and district gives "广东nullnull", shown as "广东".
        String home_city = provincename + cityname + countyname;
        city_tv.setText(home_city.replace("null", ""));
        address_detail_et.setText(address);


        nomal_address_sv.setOnChangeListener(new MySwitchView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChange(MySwitchView switchView,
                                       boolean isChecked) {
                // isChecked true maps to "1" and false to "0", the values requestAddAddress sends.
                if(isChecked){
                    isDefault = "1";
                }else{
                    isDefault = "0";
                }
                System.out.println("isDefault------------->"+isDefault);
            }
        });

        city_tv.setOnClickListener(this);
        location_img.setOnClickListener(this);
        select_contact_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.title_left_but1:
                finish();
                break;
                // title_left_tv and title_right_tv are the cancel and confirm buttons inside the
                // city dialog, wired in showdialogForCity. These cases only occur after that
                // method has set dialogForCity and cityPicker.
                case R.id.title_left_tv:
                    dialogForCity.dismiss();
                    break;
                case R.id.title_right_tv:
                    // Confirm copies the picker's three names into the fields the request sends;
                    // the label only displays their concatenation.
                    provincename = cityPicker.getProvinceName();
                    cityname = cityPicker.getCityName();
                    countyname = cityPicker.getCountyName();
                    city_tv.setText(provincename+cityname+countyname);
                    dialogForCity.dismiss();
                    break;
                case R.id.save_address_tv:
                    // Fields are read at save time. Checks run in the order name, phone, city,
                    // address, and the first empty one shows a toast and stops the save.
                    username = consignee_name_tv.getText().toString();
                    phone = consignee_phone_tv.getText().toString();
                    address = address_detail_et.getText().toString();

                    if(TextUtils.isEmpty(username)){
                        ToastUtils.showToastLong(this,"请填写收货人名称");
                    }else if (TextUtils.isEmpty(phone)){
                        ToastUtils.showToastLong(this,"请填写收货人电话");
                    }else if (TextUtils.isEmpty(cityname)){
                        ToastUtils.showToastLong(this,"请填写收货人城市");
                    }else if (TextUtils.isEmpty(address)){
                        ToastUtils.showToastLong(this,"请填写详细地址");
                    }else{
                        requestAddAddress();
                    }

                    break;
            case R.id.select_contact_tv:

                // Request code 1 is what onActivityResult matches to read the chosen contact.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setData(ContactsContract.Contacts.CONTENT_URI) ;
                startActivityForResult(i,1);
                break;
            case R.id.city_tv:
                // Static CityPicker state is set and getaddressinfo is called with two empty lists
                // before showdialogForCity inflates a new picker.
                CityPicker.wheel_count = 3;
                CityPicker.getaddressinfo(this, new ArrayList<String>(), new ArrayList<String>());
                showdialogForCity();

                break;
            case R.id.localtion_address_img:
                // Copies the location values held in ProjectApplication. Null parts become empty
                // strings in the label, but the fields keep null, which the city check treats as
                // empty.
                provincename = ProjectApplication.provinceLBS;
                cityname = ProjectApplication.cityLBS;
                countyname = ProjectApplication.countyLBS;
                city_tv.setText((provincename == null ? "":provincename) + (cityname == null?"":cityname) + (countyname == null ? "":countyname));
                address_detail_et.setText(ProjectApplication.addressLBS);
                break;
        }
    }

    /*** 发送添加地址修改请求
     */
    private void requestAddAddress() {
        // The save reply is parsed in handleJson01 below.
        showLoadingDialog();
        HttpRequestParamManager requestParamManager= new HttpRequestParamManager() ;
        // sessionId and userId come from ProjectApplication.save, not from this screen.
        requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
        requestParamManager.add("userId",ProjectApplication.save.userId);
        requestParamManager.add("name",username);
        requestParamManager.add("mdn",phone);
        requestParamManager.add("province",provincename);
        requestParamManager.add("city", cityname);
        requestParamManager.add("district", countyname);
        requestParamManager.add("address",address);
        requestParamManager.add("isDefault", isDefault);
        // addressId is the intent's "id" extra, so it is null when the screen was opened without
        // one.
        requestParamManager.add("addressId", addressid);
        // The coordinates are the device's last fix stored by the listener, not the location of
        // the typed address.
        requestParamManager.add("latitude", String.valueOf(ProjectApplication.latitude));
        requestParamManager.add("longitude", String.valueOf(ProjectApplication.longitude));

        // Common.URL plus the relative path gives the endpoint, and sendGetRequest sends the
        // parameters as a GET.
        HttpRequest httpRequest= new HttpRequest(Common.URL+"address/save.json",requestParamManager,taskListener) ;
        httpRequest.sendGetRequest(this);
    }

    @Override
    protected void handleJson01(String requestJson) {
        super.handleJson01(requestJson);
        SaveAddressBean address;
        try {
            address = (SaveAddressBean) GsonJsonParser.parseStringToObject(requestJson, SaveAddressBean.class);
            // Code 200 closes the screen. -2, SESSION_OVERDUE, opens RegistActivity while this
            // screen stays. Any other code shows the server's msg, and a parse failure is only
            // printed.
            if(address.stateVO.code ==Common.SUCCEE){
                finish();
            }else if(address.stateVO.code == Common.SESSION_OVERDUE){
                Util.openActivityR2L(this, RegistActivity.class);
            }else{
                ToastUtils.showToastLong(this, address.stateVO.msg);
            }
        } catch (GsonJsonParser.GsonParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri contactData;
        Cursor cursor;
        // Only RESULT_OK with request code 1 is read. The returns for missing data or URI leave
        // without calling super.
        switch(resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (data == null) {
                            return;
                        } else {
                            contactData = data.getData();
                            if (contactData != null) {
                                // managedQuery ties the contact cursor to this activity's
                                // lifecycle, which is why it is not closed here, unlike the phones
                                // cursor.
                                cursor = this.managedQuery(contactData, null, null, null, null);
                                String username = null;
                                String phoneNumber = null;
                                // If the cursor has no row, nothing is read and both fields are
                                // cleared below.
                                if (cursor.moveToFirst()) {
                                    String name = cursor.getString(cursor.getColumnIndex
                                            (ContactsContract.Contacts.DISPLAY_NAME));
                                    String hasPhone = cursor.getString(cursor.getColumnIndex
                                            (ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                    // HAS_PHONE_NUMBER arrives as "1" or "0". It is mapped to
                                    // "true" or "false" so parseBoolean can read it.
                                    hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
                                    if (Boolean.parseBoolean(hasPhone)) {
                                        Cursor phones = getContentResolver()
                                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                        // Each phone row overwrites phoneNumber and resets the
                                        // title, so with several numbers the last row in cursor
                                        // order wins. username is only assigned inside this loop.
                                        while (phones.moveToNext()) {
                                            phoneNumber = phones.getString(phones.getColumnIndex
                                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            username = name;
                                            setTitle(phoneNumber);
                                        }
                                        phones.close();
                                    }
                                }
                                // With no phone number both values stay null, and setText(null)
                                // clears the two fields, discarding anything typed earlier.
                                consignee_name_tv.setText(username);
                                consignee_phone_tv.setText(phoneNumber);
                            } else {
                                return;
                            }
                        }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showdialogForCity(){
        // A new view, picker and dialog are created on each call, replacing the references the
        // confirm and cancel cases use.
        popViewForCity = LayoutInflater.from(this).inflate(
                R.layout.dialog_select_city_layout, null);
        cityPicker = (CityPicker)popViewForCity.findViewById(R.id.dialog_select_citypicker);
        dialog_sure_but = (TextView)popViewForCity.findViewById(R.id.title_right_tv);
        dialog_cancel_but = (TextView)popViewForCity.findViewById(R.id.title_left_tv);
        // Both buttons use this activity as listener, so their taps arrive in onClick under
        // title_left_tv and title_right_tv.
        dialog_cancel_but.setOnClickListener(this);
        dialog_sure_but.setOnClickListener(this);

        dialogForCity = new Dialog(this, R.style.CustomDialog);
        dialogForCity.setCanceledOnTouchOutside(true);
        dialogForCity.setContentView(popViewForCity);
        Window window = dialogForCity.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is half the screen height (a 1920 screen gives 960), full width and anchored
        // at the bottom.
        wl.height = ProjectApplication.SCREEN_HEIGHT/2;
        wl.gravity = Gravity.BOTTOM;
        // 设置显示位置
        dialogForCity.show();
    }
    private void InitLocation(){
        // Sets high accuracy mode, gcj02 coordinates, a request every 10000 ms (10 seconds) and
        // address text in results. This must run before start in onCreate.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 设置返回的坐标类型
        option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Runs on every fix while the client is started. Each call overwrites the static fields and
     * ProjectApplication's latitude, longitude, cityLBS and addressLBS, which the locate button
     * and requestAddAddress read.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 纬度
            mlatitude = location.getLatitude();
            // 经度
            mlongitude = location.getLongitude();
            // 地址
            addressLBS = location.getAddrStr();
            cityLBS = location.getCity();

            ProjectApplication.latitude = mlatitude;
            ProjectApplication.longitude = mlongitude;
            ProjectApplication.cityLBS = cityLBS;
            ProjectApplication.addressLBS = addressLBS;

            Log.e("====mlatitudemlatitude======", "=====mlatitudemlatitude======="+mlatitude);
            Log.e("====mlontitudemlontitude======", "=====mlontitudemlontitude======="+mlongitude);
            Log.e("====addressLBSaddressLBS======", "=====addressLBSaddressLBS======="+addressLBS);
            Log.e("====cityLBScityLBS======", "=====cityLBScityLBS======="+cityLBS);

        }
    }

}
