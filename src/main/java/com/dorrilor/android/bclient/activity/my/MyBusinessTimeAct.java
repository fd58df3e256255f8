/*
 * Lets the merchant edit daily business hours with two 24-hour time pickers and submit them as one
 * "HH:mm~HH:mm" string. initView seeds the pickers with 9:00 and 21:00, then overwrites them with
 * the cached store's business_time when it parses as two times. Picker listeners keep the four int
 * fields in step, and save reads only those fields. save checks the range with BusinessUtil and
 * sends request tag 1700, and onSuccess stores the returned user and closes the screen. initArgs
 * must run before initView and save, because it creates the network helper.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.BusinessUtil;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;
import com.dorrilor.android.bclient.view.MyTimePicker;

import java.text.DecimalFormat;

public class MyBusinessTimeAct extends BaseActivity {

    private MyTimePicker amTimePicker;

    private MyTimePicker pmTimePiker;
    private NetWorkUtill networkUtill;
    private final String LOG_TAG = "MyBusinessTimeAct";
    /**
     * These mirror the two pickers' current times and are what save submits, so they must be
     * updated whenever a picker is set from code.
     */
    int startHour,startMinute,endHour,endMinute;
    @Override
    public void initArgs() {
        super.initArgs();
        networkUtill = new NetWorkUtill();
    }
    
    @Override
    public void initView() {
        super.initView();
        TextView textview = (TextView)findViewById(R.id.tv_center_title);
        textview.setText("修改营业时间");
        Button btnRight = (Button)findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("保存");
        btnRight.setOnClickListener(this);
        amTimePicker = (MyTimePicker)findViewById(R.id.timePicker_from);
        pmTimePiker = (MyTimePicker)findViewById(R.id.timePicker_to);
        amTimePicker.setIs24HourView(true);
        pmTimePiker.setIs24HourView(true);
        amTimePicker.setCurrentHour(9);
        amTimePicker.setCurrentMinute(0);
        pmTimePiker.setCurrentHour(21);
        pmTimePiker.setCurrentMinute(0);
        // The fields are set by hand because the change listeners are attached only further down,
        // so the setCurrentHour calls above cannot reach them.
        startHour = 9;
        startMinute = 0;
        endHour = 21;
        endMinute =0;
        
        StoreInfo info = (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        String business = info.getBusiness_time();
        // The cached value is used only if splitting on "~" yields exactly two parts; for example
        // "08:30~22:00" gives start 8:30 and end 22:00, while "08:30~" yields one part and the
        // defaults stay.
        if(!StringUtill.isEmpty(business) && business.contains("~")){
            String[] sepnum = business.split("~");
            if(sepnum.length == 2){
                String sfirst = sepnum[0];
                String ssecond = sepnum[1];
                // Each part becomes an array whose first element is used as the hour and whose
                // second is used as the minute.
                int[] startno = StringUtill.getNumerFromTime(sfirst);
                int[] endno = StringUtill.getNumerFromTime(ssecond);
                amTimePicker.setCurrentHour(startno[0]);
                amTimePicker.setCurrentMinute(startno[1]);
                pmTimePiker.setCurrentHour(endno[0]);
                pmTimePiker.setCurrentMinute(endno[1]);
                startHour = startno[0];
                startMinute = startno[1];
                endHour = endno[0];
                endMinute = endno[1];
                
            }
        }
        // Blocking descendant focus keeps the pickers' inner child views from taking focus, so
        // times are picked by scrolling rather than typed.
        amTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pmTimePiker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        amTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });
        
        pmTimePiker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });
        ImageView back = (ImageView)findViewById(R.id.back_img);
        back.setImageResource(R.drawable.back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }
    @Override
    public void onBackPressed(){
        myFinish();
    }
    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        int i = arg0.getId();
        // Both the back icon and the right-hand save button route here, since initView registers
        // this activity as their click listener.
        if (i == R.id.back_img) {
            myFinish();
            
        } else if (i == R.id.btn_right) {
            save();
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business_time);
        initArgs();
        initView();
    }

    @Override
    public void onFail(String fail) {
        progressDialog.dismiss();
        showToast("提交失败，请重试");
        super.onFail(fail);
    }

    @Override
    public void onSuccess(int flag, String code, String msg, Object bean) {
        progressDialog.dismiss();
        super.onSuccess(flag, code, msg, bean);
        // On code "0" the returned UserBean, when present, replaces the locally saved user info
        // before the screen closes; any other code shows the server's message.
        if (flag == 1700) {
            if ("0".equals(code)) {
                showToast("提交成功");
                UserBean userBean = (UserBean) bean;
                if (userBean != null) {
                    // 保存用户信息在本地保存
                    SharedPreferenceUtill.getInstance(this).saveUserInfoTolocal(userBean);
                }
                myFinish();

            } else {
                showToast(msg);
             }
        }
    }
    
    public void save(){
        // Submission goes ahead only when checkBusinessTime accepts the range; otherwise the toast
        // says business hours must include the delivery period.
        if(BusinessUtil.checkBusinessTime(this, startHour, startMinute, endHour, endMinute)){
            // The "00" pattern pads each part to two digits, so 9:05 and 21:00 become
            // "09:05~21:00".
            DecimalFormat f2 = new DecimalFormat("00");
            String start = f2.format(startHour) + ":" + f2.format(startMinute);
            String end = f2.format(endHour) + ":" + f2.format(endMinute);
            String result = start + "~" + end;
            progressDialog.show();
            GetParamsUtill getParamsUtill = new GetParamsUtill();
            getParamsUtill.addParam("business_hours", result);
            Constant.log(LOG_TAG, "要提交的营业时间", result);
            networkUtill.requestObject(getParamsUtill.getParams(), this, 1700, new Constant().storeUpdateUrl,
                    "更改商户信息返回结果", UserBean.class);
        }
        else{
            showToast("营业时间必须包含送货时间段");
        }
    }
}
