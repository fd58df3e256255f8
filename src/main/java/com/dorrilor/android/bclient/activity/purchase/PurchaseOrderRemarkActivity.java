/*
 * Lets the user edit an order remark and hands the trimmed text back to the calling screen. The
 * starting remark arrives in the "remarkDes" extra and is put into the edit box by initView. It is
 * also kept in remarkString as the reference for change checks. Saving returns the text under
 * "remarkString" with RESULT_OK. Leaving through back or the title button asks to save only when
 * the trimmed box differs from that reference.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;

/**
 * 添加备注
 */

public class PurchaseOrderRemarkActivity extends BaseActivity
{
    private EditText remarkEdit;
    private String remarkString;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchase_remark);
        initArgs();
        initView();
    }

    @Override
    public void initArgs()
    {
        super.initArgs();
        // Null when the caller passes no "remarkDes" extra; the edit box then stays empty.
        remarkString = getIntent().getStringExtra("remarkDes");
    }

    @Override
    public void initView()
    {
        super.initView();
        initTitle(R.drawable.blue_background, 0, "备注", "", View.INVISIBLE);
        remarkEdit = (EditText) findViewById(R.id.remarks_et1);
        if (!TextUtils.isEmpty(remarkString))
        {
            remarkEdit.setText(remarkString);
        }
        findViewById(R.id.save_lay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.save_lay:
                save();
                break;
            case R.id.title_left_img:
                checkChange();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        checkChange();
    }

    /**
     * 监测当前数据是否有改变
     */
    private void checkChange()
    {
        String tmp=remarkEdit.getText().toString().trim();
        // Compares the trimmed text with the untrimmed starting value. When no remark was passed
        // in, remarkString is null, equals returns false, and the dialog appears even for an empty
        // box.
        if (!tmp.equals(remarkString))
        {
            showSaveDialog();
        }else
        {
            myFinish();
        }
    }

    final void save()
    {
        // Written back into remarkString before the result is built, so the returned value is the
        // trimmed box content.
        remarkString = remarkEdit.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("remarkString", remarkString);
        setResult(RESULT_OK, intent);
        myFinish();
    }

    private void showSaveDialog()
    {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否保存备注信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        save();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closing without setResult leaves the activity's result at Android's
                        // default RESULT_CANCELED, so no remark is returned to the caller.
                        myFinish();
                    }
                }).create().show();
    }
}
