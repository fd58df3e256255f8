/*
 * Lets a store turn goods categories on or off. onCreate builds the adapters and views, then
 * fetches the store's category tree; a 1703 reply fills the left list with top categories and the
 * grid with the first one's children. A tap on a left item swaps the grid's children. A tap on a
 * child stores it in temptBean and may send a 1704 request with the opposite is_select. A
 * successful reply flips that same bean locally and sets isModi, so finish returns RESULT_OK to
 * the caller.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActAddCatLeftAdapter;
import com.dorrilor.android.bclient.adapter.ActAddCatRightAdapter;
import com.dorrilor.android.bclient.bean.ActAddCatLeftBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.util.List;

public class GoodsAddCatAct extends BaseActivity {
    private ListView leftLv;
    private GridView gridView;
    private ActAddCatLeftAdapter leftAdapter;
    ActAddCatRightAdapter rightAdapter;
    private NetWorkUtill networkUtill;
    private List<ActAddCatLeftBean> mainBeans;
    /**
     * Category last tapped in the grid; the 1704 result handler flips this bean, so it links the
     * tap to its reply.
     */
    ActAddCatLeftBean.ActAddCatRightBean temptBean;
    /**
     * Set after any successful toggle so the caller learns that categories changed.
     */
    private boolean isModi = false;

    /**
     * Only leaf categories (is_child 0) are toggled. A parent that is selected gets a dialog
     * saying its goods must be taken off the shelf first, and an unselected parent does nothing.
     */
    public void adJustChild() {
        if (temptBean.getIs_child() == 0) {
            modiCatStatus();
        } else {
            if (temptBean.getIs_select() == 1) {
                globalDialogBuilder.setTitle("提示").setMessage("该类别下有已上架的商品，如要删除类别，请先将该类别下所有商品全部下架")
                        .setPositiveButton("确定", null).setNegativeButton("取消", null).create().show();
            }
        }
    }

    public void dealWithGetActsResult(String code, String msg, Object data) {
        if (code.equals("0")) {
            actLoadingSuccess();
            mainBeans = (List<ActAddCatLeftBean>) data;
            presentData();
        } else if (code.equals("10001"))
            setActErro("暂无数据,点我重新加载");
        else
            showToast(msg);
    }

    /**
     * The server already accepted the new value, so the local flag is flipped to match rather than
     * refetching the tree.
     */
    public void dealWithModiCatStatusResult(String code, String msg, Object data) {
        if (code.equals("0")) {
            isModi = true;
            if (temptBean.getIs_select() == 0)
                temptBean.setIs_select(1);
            else
                temptBean.setIs_select(0);
            rightAdapter.notifyDataSetChanged();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void finish() {
        if (isModi)
            setResult(RESULT_OK);
        super.finish();
    }

    /**
     * The reply is routed in onSuccess as request code 1703.
     */
    public void getData() {
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("store_id", checkLogin().getStore_id());
        networkUtill.getGoodsCategories(utill.getParams(), this);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        networkUtill = new NetWorkUtill();
        leftAdapter = new ActAddCatLeftAdapter(this, new MyOnItemClickListener() {

            @Override
            public void onItemClick(Object object) {
                ActAddCatLeftBean leftBean = (ActAddCatLeftBean) object;
                // Replaces the grid's contents with the tapped top category's children.
                rightAdapter.setList(leftBean.getChild());
            }
        });
        rightAdapter = new ActAddCatRightAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                temptBean = (ActAddCatLeftBean.ActAddCatRightBean) object;
                adJustChild();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.button_back_white, 0, "商品分类", "", View.INVISIBLE);
        initActLoading(R.id.act_loading_layout);
        gridView=(GridView) findViewById(R.id.gv_act_add_cat_grid);
        gridView.setAdapter(rightAdapter);
        initActLoading(R.id.act_loading_layout);
        leftLv = (ListView) findViewById(R.id.lv_act_add_cat_left);
        leftLv.setAdapter(leftAdapter);

    }

    public void modiCatStatus() {
        progressDialog.show();
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("store_id", checkLogin().getStore_id());
        utill.addParam("sort_id", temptBean.getSort_id());
        // Sends the inverse of the current flag: 0 becomes "1" and 1 becomes "0".
        if (temptBean.getIs_select() == 0) {
            utill.addParam("is_select", "1");
        } else {
            utill.addParam("is_select", "0");
        }
        networkUtill.requestString(utill.getParams(), this, 1704, new Constant().saveSortUrl,
                "更改类别线上状态返回结果");
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through finish so the RESULT_OK rule applies there too.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the loading layout restarts its animation and refetches the tree.
            case R.id.act_loading_layout:
                actStartLoading();
                getData();
                break;
            case R.id.title_left_img:// 返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_cat);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void onFail(String message) {
        super.onFail(message);
        progressDialog.dismiss();
        // Network failures of either request show this reloadable error on the loading layout.
        setActErro("网络错误，点我重新加载..");
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg, Object data) {
        progressDialog.dismiss();
        super.onSuccess(requestCode, code, msg, data);
        if (requestCode == 1703)
            dealWithGetActsResult(code, msg, data);
        else if (requestCode == 1704)
            dealWithModiCatStatusResult(code, msg, data);
    }

    public void presentData() {
        leftAdapter.setList(mainBeans);
        // Expects at least one top category, because the grid is seeded from the first entry.
        rightAdapter.setList(mainBeans.get(0).getChild());
    }
}
