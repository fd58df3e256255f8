/*
 * Redeems a red-packet code typed by the user. commit checks the code and shows the progress
 * dialog. It then posts the store id and code to packetExchangeUrl under request type 1066. The
 * network layer answers through onSuccess or onFail, both of which dismiss the dialog. A result
 * code of "0" reports success to the caller with RESULT_OK and closes the screen; any other code
 * shows the server's message and keeps the screen open for another try.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

public class AddRedPacketActivity extends BaseActivity
{
    private EditText codeEdit;

    /**
     * Builds the explicit intent for this screen. The RESULT_OK set on success reaches a caller
     * only if it started the screen for a result.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, AddRedPacketActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_red_packet);
        initArgs();
        initView();
    }

    @Override
    public void initArgs()
    {
        super.initArgs();
    }

    @Override
    public void initView()
    {
        super.initView();
        initTitle(R.drawable.blue_background, 0, "兑换红包", "", View.INVISIBLE);
        findViewById(R.id.commit).setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.code);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.commit:
                commit();
                break;
            case R.id.title_left_img:
                myFinish();
                break;
        }
    }


    @Override
    public void onBackPressed()
    {
        myFinish();
    }

    public void commit()
    {
        String code = codeEdit.getText().toString().trim();
        // A blank or all-space code stops here with a hint and sends no request, so the progress
        // dialog is not shown for it.
        if (TextUtils.isEmpty(code))
        {
            showToast("请输入兑换码");
            return;
        }
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("code", code);
        // 1066 tags the request, and onSuccess matches it to pick out this response.
        new NetWorkUtill().requestString(getParamsUtill.getParams(), AddRedPacketActivity.this, 1066, new Constant().packetExchangeUrl, "兑换红包返回结果");
    }

    @Override
    public void onFail(String result)
    {
        progressDialog.dismiss();
        super.onFail(result);
        showToast(result);
    }

    @Override
    public void onSuccess(int type, String resultCode, String message, Object object)
    {
        progressDialog.dismiss();
        super.onSuccess(type, resultCode, message, object);
        if (type == 1066)
        {
            if (resultCode.equals("0"))
            {
                showToast("兑换成功");
                // No data is attached; RESULT_OK alone tells the caller the exchange went through.
                setResult(RESULT_OK);
                myFinish();
            } else
            {
                showToast(message);
            }
        }
    }
}
