/*
 * Shows contact details: the service phone comes from the cached "staticinfo" object, and the
 * account manager's name and phone come from the cached "storeinfo" object. Nothing is fetched
 * from the network; initView reads both caches once, from onCreate.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.StringUtill;

public class MyContactActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initArgs();
        initTitle(R.drawable.back_arrow, 0, "联系我们", "", View.INVISIBLE);
        TextView managerName =(TextView)findViewById(R.id.tv_manager_name);
        TextView managerPhone = (TextView)findViewById(R.id.tv_manager_phone);
        TextView supplyPhone = (TextView)findViewById(R.id.tv_supply_phone);
        StaticInfo info = (StaticInfo) ACache.get(BApplication.getContext()).getAsObject("staticinfo");
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        // Without cached static info, the service phone shows a fixed number instead.
        if(info!=null) {
            supplyPhone.setText(info.getService_phone());
        }else{
            supplyPhone.setText("4001234567");
        }
        if(storeInfo!=null){
            String name = storeInfo.getBd_name();
            // An empty manager name or phone leaves that view with whatever text the layout gives
            // it.
            if (!StringUtill.isEmpty(name)) {
                managerName.setText(name);
            }
            String phone = storeInfo.getBd_tel();
            if(!StringUtill.isEmpty(phone)){
                managerPhone.setText(phone);
            }
        }
        
        
    }
    @Override
    public void onBackPressed(){
        myFinish();
    }
    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        int i = arg0.getId();
        // Only the title bar's left image closes the screen here; other ids are left to the base
        // handler called above.
        if (i == R.id.title_left_img) {
            myFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contact);
        initView();
    }

}
