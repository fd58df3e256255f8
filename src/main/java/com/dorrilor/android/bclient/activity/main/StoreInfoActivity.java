/*
 * Collects a store's details for registration: a map centred on the device location, a spinner of
 * store types loaded from the server, an address field filled from the map centre, and the store
 * and BD names. init starts the store-type request, and every reply comes back through onSuccess
 * keyed by the request code passed to netWorkUtill. Picking a spinner entry sets typeId, tapping
 * the address field looks up descriptions for the map centre, and next() validates and submits
 * everything. A successful submit saves the returned user and opens CashInfoActivity. The
 * lifecycle overrides forward each call to the MapView and stop location updates on pause.
 */
package com.dorrilor.android.bclient.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.MySpinnerAdapter;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.bean.regist.LocationDescListBean;
import com.dorrilor.android.bclient.bean.regist.StoreTypeInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写门店信息Activity
 */

public class StoreInfoActivity extends BaseActivity implements AMapLocationListener, AMap.CancelableCallback, LocationSource  {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.type_desc_tv)
    TextView storeTypeDescTv;
    @Bind(R.id.address_et)
    EditText addressEt;
    @Bind(R.id.store_name_et)
    EditText storeNameEt;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.frame)
    LinearLayout parent;
    @Bind(R.id.bd_et)
            EditText bd_et;
    /**
     * Receives the same list as typeList in onSuccess, so spinner positions index straight into
     * typeList.
     */
    private MySpinnerAdapter spinnerAdapter;
    /**
     * Starts empty and is replaced by the server's list, which may be null.
     */
    List<StoreTypeInfo> typeList;
    /**
     * Sent as sort_id. It is preset to the first type when the list arrives and changed on each
     * spinner selection. It stays null if the list is empty or never arrives.
     */
    String typeId;
    AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate; fixes are forwarded to it only while
     * it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created in activate and destroyed and nulled in deactivate, so a second activate while it is
     * running starts no second client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * While null, the next good fix also animates the camera. Only the first fix moves the map,
     * and later fixes just overwrite this value.
     */
    private CameraUpdate updateTemp;
    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_info);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before init calls getMap and
        // setUpMap.
        mapView.onCreate(savedInstanceState);
        init();
        initArgs();
        mapView.findFocus();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void init(){
        titleTv.setText("填写门店信息");
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.drawable.back_icon);
        // setUpMap enables the location layer, which leads the map to call activate and start
        // locating.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        netWorkUtill=new NetWorkUtill();
        typeList=new ArrayList<>();
        spinnerAdapter=new MySpinnerAdapter(this);
        spinner.setAdapter(spinnerAdapter);
        GetParamsUtill getParamsUtill=new GetParamsUtill();
        // Code 10031 is matched in onSuccess, which fills the spinner; until then the spinner is
        // empty and typeId is null.
        netWorkUtill.requestObjectList(getParamsUtill.getParams(),this,10031,new Constant().storeTypeUrl,"商家类型描述",new TypeToken<List<StoreTypeInfo>>(){});
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes typeList directly, which holds only while the adapter shows
                // this same list.
                if(typeList!=null&&typeList.size()!=0){
                    storeTypeDescTv.setText(typeList.get(position).getDescription());
                    typeId=typeList.get(position).getId();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        addressEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                GetParamsUtill getParamsUtill=new GetParamsUtill();
                // Sends the camera centre, not the raw fix, so after the user pans the map the
                // lookup describes the new centre.
                getParamsUtill.addParam("latitude",""+aMap.getCameraPosition().target.latitude);
                getParamsUtill.addParam("longitude",""+aMap.getCameraPosition().target.longitude);
                // Code 10032 routes the reply through onSuccess to showLocationsSelectDialog,
                // which also dismisses the progress dialog shown above.
                netWorkUtill.requestObject(getParamsUtill.getParams(), StoreInfoActivity.this, 10032, new Constant().addressUrl, "address", LocationDescListBean.class);
            }
        });
        hintKb();
        hideKeyboardOnTouch(parent);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mapView.gatherTransparentRegion(new Region());
    }

    /**
     * Tapping an entry replaces the address text and puts the cursor after it; picking a
     * 12-character entry, for example, puts the cursor at 12. The positive button only closes the
     * dialog, leaving the user to type the address by hand.
     */
    private void showLocationsSelectDialog(LocationDescListBean listBean){
        // An empty description list gives a dialog with no entries to tap.
        final String [] locations=listBean.getLocation_desc().toArray(new String[0]);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("选择您的位置，若列表中没有可以取消自己填写");
        builder.setItems(locations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(locations==null||locations.length==0)return;
                addressEt.setText(locations[which]);
                addressEt.setSelection(locations[which].length());
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.next_btn)
    void next(){
        // Address is checked first, then store name, and only the first empty one is reported. The
        // BD name may be empty and is sent as it is.
        String address=addressEt.getText().toString();
        String storeName=storeNameEt.getText().toString();
        String bdName = bd_et.getText().toString();
        if(StringUtill.isEmpty(address)){
            showToast("请填写您的详细地址");
        }else if(StringUtill.isEmpty(storeName)){
            showToast("请填写您的店铺名称");
        }else {
            /**
             * 检验完毕
             */
            CameraPosition cameraPosition=aMap.getCameraPosition();
            LatLng latLng= cameraPosition.target;
            GetParamsUtill getParamsUtill=new GetParamsUtill();
            getParamsUtill.addParam("longitude",""+latLng.longitude);
            getParamsUtill.addParam("latitude",""+latLng.latitude);
            getParamsUtill.addParam("address",address);
            getParamsUtill.addParam("store_name",storeName);
            // typeId may still be null here if the store-type list never loaded.
            getParamsUtill.addParam("sort_id",typeId);
            getParamsUtill.addParam("bd_name",bdName);
            // Code 10033 is handled in onSuccess, which saves the user and moves on only when a
            // user id comes back.
            netWorkUtill.requestObject(getParamsUtill.getParams(),this,10033,new Constant().setStoreInfoUrl,"storeinfo",BaseUserBean.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
    }
    @Override
    public void onStop() {
        super.onStop();
        client.disconnect();
    }

    @OnClick(R.id.back_iv)
    void back(){
        myFinish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets each activity lifecycle call (create, resume, pause, save state,
        // destroy) forwarded so it can manage its own state.
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop every time the activity pauses. mListener is null afterwards, so
        // any late fix is ignored.
        deactivate();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a usable fix; any other code is shown as a toast with its code
        // and info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if(updateTemp==null){
                    // The camera is centred on the fix at zoom 18, tilt 10 and bearing 0, and
                    // changeCamera animates it there.
                    updateTemp=CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()),18, 10, 0));
                    changeCamera(updateTemp,this);
                }else {
                    updateTemp=CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()),18, 10, 0));
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                showToast(errText);
            }
        }
    }
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }
    }
    @Override
    public void deactivate() {
        mListener = null;
        // When onPause runs before any activate, no client exists and only the listener is
        // cleared.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // The animation lasts 1000 ms; this activity's onFinish and onCancel receive the outcome,
        // and both are empty.
        aMap.animateCamera(update, 1000, callback);
    }
    @Override
    public void onCancel() {

    }
    @Override
    public void onFinish() {

    }
    @Override
    public void onSuccess(int what, String code, String message, Object data) {
        // Every reply dismisses the progress dialog first, then branches on the request code given
        // to netWorkUtill.
        progressDialog.dismiss();
        switch (what){
            case 10031:
                // The cast matches the TypeToken passed with request 10031.
                typeList= (List<StoreTypeInfo>) data;
                if(typeList!=null){
                    spinnerAdapter.setTypes(typeList);
                    if(!typeList.isEmpty()){
                        typeId=typeList.get(0).getId();
                    }
                }
                break;
            case 10032:
                LocationDescListBean listBean= (LocationDescListBean) data;
                if(listBean!=null){
                    showLocationsSelectDialog(listBean);
                }
                break;
            case 10033:
                BaseUserBean userBean = (BaseUserBean) data;
                // A reply without a user id counts as a failure, and the server's message is shown
                // instead.
                if (userBean==null||StringUtill.isEmpty(userBean.getUser_id())){
                    showToast(message);
                }else{
                    showToast("店铺信息提交成功");
                    // The user is saved before CashInfoActivity opens. finish is not called, so
                    // this screen stays behind it.
                    SharedPreferenceUtill.getInstance(this).saveBaseUserInfo(userBean);
                    this.startActivity(new Intent(this,CashInfoActivity.class));
                }
                break;
        }
    }
    @Override
    public void onFail(String message) {
        super.onFail(message);
        // Shows the failure text after the base class handles it.
        showToast(message);
    }
}
