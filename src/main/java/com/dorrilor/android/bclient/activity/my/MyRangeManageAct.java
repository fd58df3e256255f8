/*
 * Shows whether each of three service-range slots has any locations set, and opens the editor for
 * a slot when its row is tapped. Each resume requests the store info for the saved store id under
 * request code 10037. onSuccess caches the returned StoreInfo under "storeinfo" and redraws
 * through initView, which reads it back from that cache rather than from the response. Rows 0, 1
 * and 2 match tv0–tv2, location lists 0–2 and the index passed to MyRangeAct.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.List;

public class MyRangeManageAct extends BaseActivity {

    @Bind(R.id.titlebar_iv_back)
    ImageView backIv;
    @Bind(R.id.titlebar_tv_title)
    TextView titleTv;

    @Bind(R.id.ariv_0_tv)
    TextView tv0;
    @Bind(R.id.ariv_1_tv)
    TextView tv1;
    @Bind(R.id.ariv_2_tv)
    TextView tv2;

    @OnClick({R.id.titlebar_iv_back})
    void back() {
        myFinish();
    }

    @Override
    public void initView() {
        titleTv.setText("服务范围管理");
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.icon_back_white);

        // The status comes from the cache, so after a failed fetch it still shows the last cached
        // store info; if nothing is cached, the three labels keep their layout text.
        StoreInfo storeInfo= (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        if(storeInfo!=null){
            List<StoreInfo.LocationEntity> locationList0 = storeInfo.getLocation_list0();
            List<StoreInfo.LocationEntity> locationList1 = storeInfo.getLocation_list1();
            List<StoreInfo.LocationEntity> locationList2 = storeInfo.getLocation_list2();
            // A null or empty list counts as not set and is shown in color_font_7. For example, a
            // list with one entry shows "已设置" in color_font_2.
            if(locationList0==null||locationList0.size()==0){
                tv0.setText("未设置");
                tv0.setTextColor(getResources().getColor(R.color.color_font_7));
            }else {
                tv0.setText("已设置");
                tv0.setTextColor(getResources().getColor(R.color.color_font_2));
            }
            if(locationList1==null||locationList1.size()==0){
                tv1.setText("未设置");
                tv1.setTextColor(getResources().getColor(R.color.color_font_7));
            }else {
                tv1.setText("已设置");
                tv1.setTextColor(getResources().getColor(R.color.color_font_2));
            }
            if(locationList2==null||locationList2.size()==0){
                tv2.setText("未设置");
                tv2.setTextColor(getResources().getColor(R.color.color_font_7));
            }else {
                tv2.setText("已设置");
                tv2.setTextColor(getResources().getColor(R.color.color_font_2));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_range_manage);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initArgs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the labels after the user returns from editing a
        // range in MyRangeAct.
        getData();
    }

    @Override
    public void onSuccess(int requestCode, String type, String strMsg, Object object) {
        super.onSuccess(requestCode, type, strMsg, object);
        switch (requestCode) {
            // 10037 is the request code passed in getData, which is how this response is told
            // apart from others.
            case 10037:
                StoreInfo storeInfo = (StoreInfo) object;
                if (storeInfo != null) {
                    ACache.get(BApplication.getContext()).put("storeinfo", storeInfo);
                } else {
                    // initView still runs after the toast, so the labels fall back to whatever was
                    // cached earlier.
                    showToast("获取用户信息失败，请重试");
                }
                initView();
                break;
        }
    }

    private void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        String storeId= SharedPreferenceUtill.getInstance(MyRangeManageAct.this).getStoreId();
        // With no saved store id, no request is sent and the labels are not redrawn.
        if(!StringUtill.isEmpty(storeId)){
            getParamsUtill.addParam("store_id",storeId);
            // The response is parsed into StoreInfo and delivered to this activity's onSuccess
            // with code 10037.
            netWorkUtill.requestObject(getParamsUtill.getParams(), this, 10037, new Constant().getStoreInfoUrl, "storeinfo", StoreInfo.class);
        }
    }


    @OnClick(R.id.ariv_0)
    void range1() {
        // Index 0 selects the slot whose status tv0 shows, from location_list0.
        startActivity(MyRangeAct.newIntent(this,0));
    }
    @OnClick(R.id.ariv_1)
    void range2() {
        startActivity(MyRangeAct.newIntent(this,1));
    }
    @OnClick(R.id.ariv_2)
    void range3() {
        // Index 2 pairs with tv2 and location_list2, even though the method is named range3.
        startActivity(MyRangeAct.newIntent(this,2));
    }


}
