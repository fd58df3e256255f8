/*
 * Edits the store's minimum price for delivery. initView pre-fills the field from the logged-in
 * user's limit_price. Tapping OK runs commit, which sends request tag 17001 with the store id and
 * the new price. onSuccess then toasts and closes the screen once the server returns code "0" with
 * a bean. initArgs runs before initView so that the network helper exists by the time commit can
 * be reached.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class MyDeliverPriceAct extends BaseActivity {

    private EditText priceEdit;
    private NetWorkUtill networkUtill;
    
    public void commit(){
        // The price is trimmed, so input of only spaces counts as empty and gets a prompt instead
        // of being sent.
        String price = priceEdit.getText().toString().trim();
        if(StringUtill.isEmpty(price)){
            showToast("请输入起送价格");
        }
        else{
            progressDialog.show();
            GetParamsUtill util = new GetParamsUtill();
            // The store id comes from the locally saved preferences, not from the user object that
            // pre-fills the price.
            util.addParam("store_id", SharedPreferenceUtill.getInstance(this).getStoreId());
            util.addParam("limit_price", price);
            // The reply is matched in onSuccess by tag 17001 and cast to BaseUserBean, the class
            // passed here.
            networkUtill.requestObject(util.getParams(), this, 17001, new Constant().storeInfoUpdateUrl,
                    "更改商户信息返回结果", BaseUserBean.class);
        }
    }
    @Override
    public void initArgs() {
        super.initArgs();
        networkUtill = new NetWorkUtill();
    }
    @Override
    public void initView() {
        super.initView();
        Button btnOK = (Button)findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(this);
        findViewById(R.id.btn_OK).setOnClickListener(this);
        priceEdit = (EditText)findViewById(R.id.et_price);
        // The object returned by checkLogin supplies the current user, whose saved limit_price
        // becomes the starting text.
        priceEdit.setText(checkLogin().getLimit_price());
        TextView title = (TextView)findViewById(R.id.tv_center_title);
        title.setText("起送价格");
        ImageView back = (ImageView)findViewById(R.id.back_img);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back_arrow);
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
        if (i == R.id.btn_OK) {
            commit();
            
        } else if (i == R.id.back_img) {
            myFinish();
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliver_price);
        initArgs();
        initView();
    }

    @Override
    public void onFail(String fail) {
        super.onFail(fail);
        // Any failed request shows a generic poor-network toast and hides the progress dialog; the
        // field keeps the typed price for another try.
        showToast("网络不好");
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int flag, String code, String msg, Object bean) {
        super.onSuccess(flag, code, msg, bean);
        progressDialog.dismiss();
        if (flag ==17001) {
            if (code.equals("0")) {
                BaseUserBean storeInfo = (BaseUserBean) bean;
                if(storeInfo!=null){
                        showToast("提交成功");
                            finish();
                            }
            } else {
            
                showToast(msg);
            }
        }
    }

}
