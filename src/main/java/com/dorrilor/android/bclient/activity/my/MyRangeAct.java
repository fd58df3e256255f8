/*
 * Activity for viewing and redrawing one of three store delivery ranges (index 0 to 2) as a
 * polygon on an AMap map, using store data cached in ACache under "storeinfo". onCreate binds
 * views, reads the index, and builds the map. initView loads any saved points for that index or
 * else enters edit mode, where taps add draggable markers joined by dotted red segments and the
 * fill polygon is redrawn on each change. The right button toggles between view mode (重置) and edit
 * mode (保存). Saving turns the points into JSON and posts them under the key for this index, and a
 * successful reply closes the screen. The activity also acts as the map's location source, and its
 * first good fix moves the camera to the store once.
 */
package com.dorrilor.android.bclient.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送范围
 */
public class MyRangeAct extends BaseActivity implements AMapLocationListener, AMap.CancelableCallback, AMap.OnMapClickListener, AMap.OnMarkerDragListener, LocationSource {


    /**
     * Filled by MyRangeAct$$ViewBinder during ButterKnife.bind in onCreate, so these are null
     * before that call.
     */
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.back)
    ImageView backIv;

    @Bind(R.id.right_btn)
    Button rightBtn;

    /**
     * Built in setUpMap and applied again in setEdit after aMap.clear() wipes the map.
     */
    MyLocationStyle myLocationStyle;


    /**
     * The map calls this once setUpMap registers the activity as location source and enables
     * my-location. A client is built only when none exists; deactivate nulls it, so the next
     * activation starts a fresh one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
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

    @OnClick(R.id.back)
    void back() {
        myFinish();
    }

    @Bind(R.id.mapView)
    MapView mapView;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Receives fixes for the my-location dot; it is null after deactivate, so onLocationChanged
     * ignores late fixes.
     */
    private OnLocationChangedListener mListener;

    private AMap aMap;

    /**
     * While editing, the three lists stay aligned: vertex k has marker k in makersList, and
     * segment k in polylinesList joins vertex k to k+1, so there is one fewer segment than vertex.
     * Loading saved points replaces locationsList without markers or segments.
     */
    private List<LatLng> locationsList;
    private ArrayList<Marker> makersList;
    private ArrayList<Polyline> polylinesList;

    /**
     * Connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    /**
     * False shows the saved polygon with the button reading 重置; true lets map taps and marker
     * drags edit the points, with the button reading 保存.
     */
    private boolean editState = false;

    /**
     * The single polygon for this index; drawPolygon removes it before adding a new one.
     */
    private Polygon polygon;

    private int index;//配送范围的序号

    /**
     * For example, index 1 gives the title 修改配送范围2 and the upload key location_list1.
     */
    public static Intent newIntent(Context context, int index) {
        Intent intent = new Intent(context, MyRangeAct.class);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // A missing extra falls back to range 0.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void initView() {
        titleTv.setText("修改配送范围" + (index + 1));
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("重置");

        // setUpMap has to run before setEdit, because setEdit uses aMap and the three lists it
        // creates.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // With editState still false, this only detaches the tap and drag listeners and labels the
        // button 重置.
        setEdit();

        // Non-empty saved points for this index load into locationsList in view mode. A null or
        // empty list switches to edit mode, which clears the map and lists. With no cached
        // storeinfo, or an index outside 0 to 2, nothing loads and view mode stays.
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        if (storeInfo != null) {
            switch (index) {
                case 0:
                    List<StoreInfo.LocationEntity> list0 = storeInfo.getLocation_list0();
                    if (list0 != null && list0.size() != 0) {
                        editState = false;
                        locationsList = getLatlnglist(list0);
                    } else{
                        editState = true;
                        setEdit();
                    }
                    break;
                case 1:
                    List<StoreInfo.LocationEntity> list1 = storeInfo.getLocation_list1();
                    if (list1 != null && list1.size() != 0) {
                        editState = false;
                        locationsList = getLatlnglist(list1);
                    }else{
                        editState = true;
                        setEdit();
                    }
                    break;
                case 2:
                    List<StoreInfo.LocationEntity> list2 = storeInfo.getLocation_list2();
                    if (list2 != null && list2.size() != 0) {
                        editState = false;
                        locationsList = getLatlnglist(list2);
                    }else{
                        editState = true;
                        setEdit();
                    }
                    break;
            }
        }

        // In edit mode the list was just cleared, so no polygon is drawn here.
        if (locationsList != null && locationsList.size() != 0) {
            drawPolygon();
        }

    }

    /**
     * 设置成可移动状态
     */
    private void setEdit() {
        // Entering edit mode clears every overlay, draws the store marker and other ranges again,
        // and then empties the three lists so new taps start a fresh shape.
        if (editState) {//如果在编辑状态
            aMap.clear();
            initStoreLocation();
            initOtherRange();
            locationsList.clear();
            makersList.clear();
            polylinesList.clear();
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerDragListener(this);
            rightBtn.setText("保存");
        } else {//如果不在编辑状态
            // Leaving edit mode only detaches listeners; the markers, segments and polygon already
            // drawn stay on the map.
            aMap.setOnMapClickListener(null);
            aMap.setOnMarkerDragListener(null);
            rightBtn.setText("重置");
        }
    }

    /**
     * 初始化其他范围
     */
    private void initOtherRange() {
        // Draws the two ranges other than the current index, each in its own color, so they show
        // while this one is edited. For example, index 1 draws list0 in color 0 and list2 in color
        // 2.
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        if (storeInfo != null) {
            List<StoreInfo.LocationEntity> list0 = storeInfo.getLocation_list0();
            List<StoreInfo.LocationEntity> list1 = storeInfo.getLocation_list1();
            List<StoreInfo.LocationEntity> list2 = storeInfo.getLocation_list2();

            switch (index) {
                case 0:
                    if (list1 != null && list1.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list1), 1);
                    }
                    if (list2 != null && list2.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list2), 2);
                    }
                    break;
                case 1:
                    if (list0 != null && list0.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list0), 0);
                    }
                    if (list2 != null && list2.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list2), 2);
                    }
                    break;
                case 2:
                    if (list1 != null && list1.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list1), 1);
                    }
                    if (list0 != null && list0.size() != 0) {
                        drawOtherPolygon(getLatlnglist(list0), 0);
                    }
                    break;
            }

        }
    }

    /**
     * 绘制其他配送范围
     *
     * @param index   为哪个配送范围
     */
    private void drawOtherPolygon(List<LatLng> latLngs, int index) {
        // The color resource is picked by the range number passed in, and unknown numbers keep
        // color 0. These polygons are not kept in a field, so only aMap.clear() removes them.
        int fillColor = R.color.deliveryRangeColor0;
        switch (index) {
            case 0:
                fillColor = R.color.deliveryRangeColor0;
                break;
            case 1:
                fillColor = R.color.deliveryRangeColor1;
                break;
            case 2:
                fillColor = R.color.deliveryRangeColor2;
                break;
        }
        aMap.addPolygon(new PolygonOptions().addAll(latLngs)
                .fillColor(getResources().getColor(fillColor))
                .strokeColor(getResources().getColor(R.color.theme_accent))
                .strokeWidth(2));
    }

    /**
     * 初始化商店位置
     */
    private void initStoreLocation() {
        // The store marker is not draggable and not added to makersList. Nothing is drawn when no
        // storeinfo is cached.
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        if (storeInfo != null) {
            StoreInfo.LocationEntity entity = storeInfo.getStore_location();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(entity.getLat(), entity.getLng()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.circle));
             aMap.addMarker(markerOptions);
        }
    }

    /**
     * 初始化aMap
     */
    private void setUpMap() {
        // These lists must exist before setEdit or onMapClick touch them.
        locationsList = new ArrayList<>();
        makersList = new ArrayList<>();
        polylinesList = new ArrayList<>();

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.loc_position));
        myLocationStyle.strokeColor(getResources().getColor(R.color.colorLocationCircleBg));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.colorLocationCircleBg));

        aMap.setMyLocationStyle(myLocationStyle);

        // Registering as location source and enabling my-location makes the map drive activate and
        // deactivate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);     // 显示定位按钮
        aMap.setMyLocationEnabled(true);           // 打开定位点
        mapView.gatherTransparentRegion(new Region());
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client and drops the listener; the next activate builds
        // a new client.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only fixes with error code 0 reach the map. The camera then goes to the store, not to the
     * user, at zoom 16, tilt 10 and bearing 0. updateTemp is set only when storeinfo is cached, so
     * a missing cache makes the next fix try again.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (updateTemp == null) {
                    StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
                    if (storeInfo != null) {
                        StoreInfo.LocationEntity storeLocation = storeInfo.getStore_location();
                        updateTemp = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(storeLocation.getLat(), storeLocation.getLng()), 16, 10, 0));
                        changeCamera(updateTemp, this);
                    }
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            }
        }
    }

    /**
     * Stays null until the first camera move to the store and then marks that move as done.
     */
    private CameraUpdate updateTemp;

    /**
     * Animates over 1000 ms; the callback passed in is this activity, whose onCancel and onFinish
     * do nothing.
     */
    private void changeCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        aMap.animateCamera(cameraUpdate, 1000, callback);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 必须重写以下方法
     */
    @Override
    public void deactivate() {
        // The listener is cleared before the client stops, so no fix is forwarded during teardown.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be inflated before binding, mapView.onCreate must run before
        // initView calls getMap, and initArgs must set index before initView uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_range);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);

        initArgs();

        initView();

        initStoreLocation();

        initOtherRange();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only registered in edit mode. Each tap appends a vertex and its draggable marker. From
        // the second tap on, a dotted red segment joins the previous vertex to the new one. For
        // example, the third tap adds segment 1 between vertices 1 and 2.
        MarkerOptions moption = new MarkerOptions();
        moption.position(latLng);
        moption.draggable(true);
        moption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.point));
        Marker marker = aMap.addMarker(moption);

        locationsList.add(latLng);

        if (locationsList.size() > 1) {
            LatLng latLng1 = locationsList.get(locationsList.size() - 2);
            Polyline polyline = aMap.addPolyline(new PolylineOptions()
                    .add(latLng, latLng1)
                    .width(10)
                    .setDottedLine(true)//设置虚线
                    .color(Color.RED));
            polylinesList.add(polyline);
        }
        makersList.add(marker);

        drawPolygon();
    }

    /**
     * 绘制多边形
     */
    private void drawPolygon() {
        // Removing the old polygon first keeps one polygon on the map for the current range.
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }

        int fillColor = R.color.deliveryRangeColor0;
        switch (index){
            case 0:
                fillColor = R.color.deliveryRangeColor0;
                break;
            case 1:
                fillColor = R.color.deliveryRangeColor1;
                break;
            case 2:
                fillColor = R.color.deliveryRangeColor2;
                break;
        }
        polygon = aMap.addPolygon(new PolygonOptions().addAll(locationsList)
                .fillColor(getResources().getColor(fillColor))
                .strokeColor(getResources().getColor(R.color.theme_accent))
                .strokeWidth(2));
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Runs repeatedly during a drag. pos is the marker's vertex number, and each branch swaps
        // in the new position and redraws the segments that touch it. With a single marker no
        // branch runs, so the stored vertex keeps its tapped position.
        int pos = makersList.indexOf(marker);
        // Inner vertex: both neighbouring segments are replaced. For example, with segments
        // [s0,s1,s2] and pos 1, adding gives [s0,n1,n2,s1,s2]; removing index 3 and then 0 leaves
        // [n1,n2,s2]. The higher index is removed first so the lower one still points at the old
        // segment.
        if (pos > 0 && pos < makersList.size() - 1) {
            locationsList.remove(pos);
            locationsList.add(pos, marker.getPosition());

            polylinesList.get(pos - 1).remove();
            polylinesList.get(pos).remove();

            polylinesList.add(pos, aMap.addPolyline(new PolylineOptions()
                    .add(locationsList.get(pos - 1), locationsList.get(pos))
                    .width(10)
                    .setDottedLine(true)//设置虚线
                    .color(Color.RED)));
            polylinesList.add(pos + 1, aMap.addPolyline(new PolylineOptions()
                    .add(locationsList.get(pos), locationsList.get(pos + 1))
                    .width(10)
                    .setDottedLine(true)//设置虚线
                    .color(Color.RED)));

            polylinesList.remove(pos + 2);
            polylinesList.remove(pos - 1);

        } else if (pos == 0 && makersList.size() > 1) {
            // First vertex: only segment 0 touches it, and it is rebuilt between vertices 0 and 1.
            locationsList.remove(0);
            locationsList.add(0, marker.getPosition());

            polylinesList.get(0).remove();
            polylinesList.remove(0);

            polylinesList.add(pos, aMap.addPolyline(new PolylineOptions()
                    .add(locationsList.get(pos), locationsList.get(pos + 1))
                    .width(10)
                    .setDottedLine(true)//设置虚线
                    .color(Color.RED)));

        } else if (pos == makersList.size() - 1 && pos != 0) {
            // Last vertex: the new position is appended back at the same index, and segment pos-1
            // is rebuilt between the last two vertices.
            locationsList.remove(pos);
            locationsList.add(marker.getPosition());

            polylinesList.get(pos - 1).remove();
            polylinesList.remove(pos - 1);
            polylinesList.add(pos - 1, aMap.addPolyline(new PolylineOptions()
                    .add(locationsList.get(pos), locationsList.get(pos - 1))
                    .width(10)
                    .setDottedLine(true)//设置虚线
                    .color(Color.RED)));
        }

        drawPolygon();

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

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

    @Override
    public void onFail(String error) {
        super.onFail(error);
    }

    @Override
    public void onSuccess(int id, String url, String extra, Object obj) {
        super.onSuccess(id, url, extra, obj);
        // Dismisses the dialog shown by save before the reply is checked.
        progressDialog.dismiss();
        switch (id) {
            // 10039 is the request id save passes to requestObject. The screen closes only when
            // the reply parsed to a non-null BaseUserBean; otherwise it stays open in view mode.
            case 10039://上传配送范围
                BaseUserBean baseUserBean = (BaseUserBean) obj;
                if (baseUserBean != null) {
                    showToast("上传成功");
                    myFinish();
                }
                break;
        }
    }

    @OnClick(R.id.right_btn)
    void save() {
        // In view mode the button resets: edit mode clears the points so a new shape can be drawn.
        // In edit mode it saves.
        if (editState) {

            if (locationsList != null) {
                // Edit mode ends before upload, so taps and drags no longer change the points
                // being sent.
                editState = false;
                setEdit();

                progressDialog.show();

                Gson gson = new Gson();

                // With no vertices an empty JSON array is sent; otherwise there is one object per
                // vertex, in tap order.
                String locationsJson = "[]";

                if (locationsList.size() != 0) {
                    List<StoreInfo.LocationEntity> locations = getEntityList(locationsList);
                    locationsJson = gson.toJson(locations);
                }


                GetParamsUtill util = new GetParamsUtill();
                util.addParam("store_id", SharedPreferenceUtill.getInstance(this).getStoreId());

                // The parameter key follows the index, and an index outside 0 to 2 sends only
                // store_id.
                switch (index) {
                    case 0:
                        util.addParam("location_list0", locationsJson);
                        break;
                    case 1:
                        util.addParam("location_list1", locationsJson);
                        break;
                    case 2:
                        util.addParam("location_list2", locationsJson);
                        break;
                }

                // The response is parsed as BaseUserBean and delivered to onSuccess under id
                // 10039.
                netWorkUtill.requestObject(util.getParams(), this, 10039, new Constant().storeAreaUrl, "店铺信息", BaseUserBean.class);
            }

        } else {
            editState = true;
            setEdit();
        }

    }

    /**
     * Inverse of getLatlnglist: keeps vertex order and copies only latitude and longitude.
     */
    private List<StoreInfo.LocationEntity> getEntityList(List<LatLng> latLngs) {
        List<StoreInfo.LocationEntity> entities = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            StoreInfo.LocationEntity entity = new StoreInfo.LocationEntity();
            entity.setLat(latLng.latitude);
            entity.setLng(latLng.longitude);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * 转换经纬度
     */
    private List<LatLng> getLatlnglist(List<StoreInfo.LocationEntity> entities) {
        // Keeps stored order, which is the order the polygon is drawn in; an empty input gives an
        // empty list.
        List<LatLng> latLngs = new ArrayList<>();
        for (StoreInfo.LocationEntity entity : entities) {
            LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
            latLngs.add(latLng);
        }
        return latLngs;
    }
}
