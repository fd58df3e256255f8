/*
 * Collects receipt codes typed into a dialog, lists them newest first, lets a long press delete
 * one, and submits the whole list in one request as a single comma-joined string. codeList is the
 * only state: addCodeView, the delete dialog and the submit reply change it, and each change is
 * followed by presentData, which rebuilds every row from it. The title button adds a code, but
 * only while fewer than ten are listed, and the submit button sends them. After a successful
 * submit the list is replaced by the codes the server sends back.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.List;

/***
 * 添加收货码
 */
public class ReceiptCodeActivity extends BaseActivity {

    /**
     * Container whose children are rebuilt from codeList by presentData, so the order of its rows
     * matches the list.
     */
    private LinearLayout linearLayout;


    /**
     * The codes in display order, newest first; addCodeView keeps it free of duplicates, while a
     * successful submit replaces it with whatever the server returns.
     */
    List<String> codeList = new ArrayList<>();


    final void addCodeView(String code) {
        // Duplicates are refused with a toast, so each code is listed once and showDeleteDialog
        // can remove by value.
        if (codeList.contains(code)) {
            showToast("您已添加过" + code);
        } else {
            // Inserting at index 0 puts the newest code at the top of the screen.
            codeList.add(0, code);
            presentData();
        }
    }


    private void commit() {
        if (!ListUtill.isEmpty(codeList)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String item : codeList) {
                stringBuffer.append(item).append(",");
            }
            // Every code is followed by a comma, so cutting at the last comma drops only the
            // trailing one: ["B", "A"] builds "B,A," and sends "B,A".
            String str = stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
            progressDialog.show();
            GetParamsUtill params = new GetParamsUtill();
            params.addParam("store_id", checkLogin().getStore_id());
            params.addParam("receipt_code", str);
            // Request number 1045 is the key onSuccess matches to handle this reply.
            new NetWorkUtill().requestString(params.getParams(), this, 1045, new Constant().importReceiptCodeUrl, "批量提交收货码返回结果");
        } else {
            showToast("请添加收货码");
        }

    }


    final void presentData() {
        // All rows are dropped before rebuilding, so repeated calls do not stack duplicate rows.
        linearLayout.removeAllViews();
        if (!ListUtill.isEmpty(codeList)) {
            for (String item : codeList) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_codenum, null, false);
                TextView tv_nun = (TextView) inflate.findViewById(R.id.tv_nun);
                tv_nun.setText(item);
                // The tag carries the code so showDeleteDialog can tell which entry a long-pressed
                // row belongs to.
                inflate.setTag(item);
                inflate.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(v);
                        return false;
                    }
                });
                linearLayout.addView(inflate);
            }
        }
    }


    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_receipt_code_view, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.edt_num);
        AlertDialog.Builder builder;
        // The builder that takes a theme is only used from API 13 on; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT < 13) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);// style
        }
        builder.setTitle("提示").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = editText.getText().toString().trim();
                // Blank or whitespace-only input is ignored without any message.
                if (!StringUtill.isEmpty(str)) {
                    addCodeView(str);
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.ic_left_back, 0, "导入收货码", "添加", 0);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.title_right_btn:
                // The cap is checked before the dialog opens, so adding by hand stops once ten
                // codes are listed.
                if (codeList.size() >= 10) {
                    showToast("每次最多提交10条哦~");
                    return;
                }
                showAddDialog();
                break;
            case R.id.btnSubmit:
                commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views in it.
        setContentView(R.layout.act_addcodenum);
        initArgs();
        initView();

    }

    @Override
    public void onFail(String e) {
        progressDialog.dismiss();
        super.onFail(e);
    }


    @Override
    public void onSuccess(int requestNum, String code, String message, Object obj) {
        progressDialog.dismiss();
        super.onSuccess(requestNum, code, message, obj);
        // Only the submit reply is handled; on any code other than "0" the list is left as it was,
        // so the user can send again.
        if (requestNum == 1045) {
            if ("0".equals(code)) {
                showToast(message);
                // On success the list is replaced by the codes in the reply data: an empty value
                // clears it, "A,B" gives [A, B] and "A" gives [A]; the screen is then redrawn.
                String data = (String) obj;
                if (StringUtill.isEmpty(data)) {
                    codeList.clear();
                } else {
                    codeList.clear();
                    if (data.contains(",")) {
                        String[] s = data.split(",");
                        for (String str : s) {
                            codeList.add(str);
                        }
                    } else {
                        codeList.add(data);
                    }
                }
                presentData();
            } else {
                showToast(message);
            }
        }

    }


    public void showDeleteDialog(View view) {
        final String code = (String) view.getTag();
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("删除提示").setMessage("确定删除该收货码吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the first entry equal to the row's code, then redraws the rows.
                codeList.remove(code);
                presentData();
            }
        }).setNegativeButton("取消", null).create().show();
    }


}
