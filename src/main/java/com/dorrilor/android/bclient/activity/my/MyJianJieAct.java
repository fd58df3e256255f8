/*
 * Lets the store edit its introduction text and submit it. initView fills the field from the
 * cached "storeinfo" object when one exists. The commit button sends the text as description to
 * the store update URL as request 1700 while a progress dialog shows. onSuccess and onFail both
 * close the dialog, and a status of "0" shows a success toast and leaves the screen.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;

public class MyJianJieAct extends BaseActivity {

    /**
     * Created in initArgs, so initArgs must run before any commit.
     */
    private NetWorkUtill networkUtill;

    private EditText jianjieEdit;

    public void commit() {
        String jianjie = jianjieEdit.getText().toString();

        // Dismissed again in onSuccess or onFail, whichever the request ends in.
        progressDialog.show();

        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // The text is sent as typed, including an empty string.
        getParamsUtill.addParam("description", jianjie);

        networkUtill.requestObject(getParamsUtill.getParams(), this, 1700, new Constant().storeUpdateUrl, "更改商户信息返回结果", StoreInfo.class);
    }

    @Override
    public void initArgs() {
        super.initArgs();

        networkUtill = new NetWorkUtill();
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.frag_my_guige_commit_bt).setOnClickListener(this);

        jianjieEdit = (EditText) findViewById(R.id.act_my_guige_edit);

        StoreInfo cache = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        // With no cached store info the field starts empty.
        if (cache != null) {
            jianjieEdit.setText(cache.getIntro());
        }

        TextView titleBarNameTV = (TextView) findViewById(R.id.include_title_right_tv);
        titleBarNameTV.setText("简介");

        ImageView imgview = (ImageView) findViewById(R.id.include_title_back_img);
        imgview.setVisibility(View.VISIBLE);
        imgview.setImageResource(R.drawable.act_back_bg);
        imgview.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The back key and the title back image both leave through myFinish, not the default
        // finish.
        myFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_my_guige_commit_bt:
                commit();
                break;
            case R.id.include_title_back_img:
                myFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_jianjie_act);

        initArgs();
        initView();
    }

    @Override
    public void onFail(String error) {
        progressDialog.dismiss();
        super.onFail(error);
    }

    @Override
    public void onSuccess(int id, String status, String info, Object bean) {
        progressDialog.dismiss();
        super.onSuccess(id, status, info, bean);
        if (id == 1700) {
            if (status.equals("0")) {
                showToast("提交成功");
                myFinish();
            } else {
                // Any other status keeps the screen open with the server's message, so the text
                // can be submitted again.
                showToast(info);
            }
        }
    }

}
