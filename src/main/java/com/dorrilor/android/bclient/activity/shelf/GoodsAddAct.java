/*
 * Shows the shelf goods catalogue in two lists: sub-categories on the left and the goods of the
 * chosen sub-category on the right. onCreate builds the views and calls getData, which shows the
 * loading text and requests shelf goods for the logged-in user. onSuccess passes request code 1010
 * to dealWithGetCanUpGoodsReult, which stores the list and calls presentData to flatten it and
 * wire both adapters. A tap on the left list swaps the right list's goods and updates
 * currentCatId, which the custom-goods screen then receives. Errors and empty results reuse the
 * clickable empty view, and tapping it reloads.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.FragShelfMainAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.ArrayList;
import java.util.List;

public class GoodsAddAct extends BaseActivity {
    public static final String LOG_TAG = "AddGoodsActivity";
    private ListView leftLv, rightLv;
    private List<MainCatBean> mainCatBeans;
    private FragShelfMainAdapter mainAdapter;
    /**
     * Flat list of every sub-category across all top categories, built by presentData. Adapter
     * positions index into it, so it must not be rebuilt without resetting the left adapter.
     */
    List<MainCatBean.CatBean> catBeans;
    FragShelfSonAdapter sonAdapter;
    private TextView addCustomerGoodsTv;
    TextView currentCatTv;
    /**
     * Sort id of the sub-category shown on the right. It stays null until presentData runs, so
     * opening the custom-goods screen before data arrives passes a null category_id.
     */
    String currentCatId;
    private TextView alreadyAddTv;

    /**
     * Doubles as loading indicator, error message and reload button; presentData hides it only
     * once there is data to show.
     */
    private View empty_view;
    private ProgressBar loadingProgress;
    private TextView loadingTvv;
    private View addLayout;
    private Button addBtn, refreshBtn;

    /**
     * Code "0" carries the category list in data, "10001" means the server has no data and is
     * shown as a reloadable message, and any other code only shows a toast with msg.
     */
    public void dealWithGetCanUpGoodsReult(String code, String msg, Object data) {
        if (code.equals("0")) {
            mainCatBeans = (List<MainCatBean>) data;
            presentData();
        } else if (code.equals("10001")) {
            setErro("暂时没有相关数据,点我重新加载");
        } else {
            showToast(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shows the spinner and loading text inside the empty view before the request, so a later
     * setErro or presentData must replace them.
     */
    public void getData() {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingTvv.setVisibility(View.VISIBLE);
        loadingTvv.setText("正在加载..");
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("user_id", checkLogin().getId());
        netWorkUtill.getShelfGoods(utill.getParams(), this);
    }

    /**
     * Passes the currently selected sub-category so the new goods can be created under it.
     */
    public void goAddCustomerGoodsView() {
        Intent it = new Intent(this, GoodsAddCustomerAct.class);
        it.putExtra("category_id", currentCatId);
        startActivity(it);
    }

    /**
     * The goods bean travels as a Serializable extra under the key "goodsBean".
     */
    public void goModiView(MainCatBean.GoodsBean goodsBean) {
        Intent intent = new Intent(this, GoodsDetailAct.class);
        Bundle b = new Bundle();
        b.putSerializable("goodsBean", goodsBean);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void initArgs() {
        super.initArgs();

    }

    @Override
    public void initView() {
        super.initView();
        addCustomerGoodsTv = (TextView) findViewById(R.id.tv_add_goods_add_customer_goods);
        addCustomerGoodsTv.setOnClickListener(this);
        currentCatTv = (TextView) findViewById(R.id.tv_add_goods_current_cat);
        alreadyAddTv = (TextView) findViewById(R.id.tv_add_goods_already_add);
        empty_view = findViewById(R.id.empty_view);
        empty_view.setOnClickListener(this);
        loadingProgress = (ProgressBar) empty_view.findViewById(R.id.loading_progress);
        loadingTvv = (TextView) empty_view.findViewById(R.id.loading_tv);
        addLayout = findViewById(R.id.ll_add_goods_add_layout);
        // The add layout starts hidden and nothing in this class shows it again.
        addLayout.setVisibility(View.GONE);
        addBtn = (Button) findViewById(R.id.btn_add_goods_add);
        addBtn.setOnClickListener(this);
        // The shared header's right button is reused here as a refresh button.
        refreshBtn = (Button) findViewById(R.id.btn_head_act_next);
        refreshBtn.setText("刷新");
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_head_title);
        title.setText("商品总库");
        ImageView backIv = (ImageView) findViewById(R.id.iv_head_act_cancel);
        backIv.setImageResource(R.drawable.button_back_white);
        backIv.setOnClickListener(this);
        leftLv = (ListView) findViewById(R.id.lv_add_goods_lv_left);
        rightLv = (ListView) findViewById(R.id.lv_add_goods_lv_right);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_goods_add_customer_goods:// 自定义商品
                goAddCustomerGoodsView();
                break;

            // Reloads without the progress dialog, since the empty view already shows its own
            // spinner.
            case R.id.empty_view:// 重新加载
                getData();
                break;

            case R.id.iv_head_act_cancel:// 返回
                finish();
                break;

            case R.id.btn_head_act_next:// 刷新
                // The dialog is dismissed in both onSuccess and onFail, so every refresh ends with
                // one of them.
                progressDialog.show();
                getData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_add);
        initArgs();
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail(String message) {
        super.onFail(message);
        // Any network failure replaces the content with the reloadable error text.
        progressDialog.dismiss();
        setErro("网络不好,点我重新加载..");
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg, Object data) {
        progressDialog.dismiss();
        super.onSuccess(requestCode, code, msg, data);
        // Only request code 1010 is handled here; other codes go no further than the base class.
        if (requestCode == 1010)
            dealWithGetCanUpGoodsReult(code, msg, data);
    }

    /**
     * Rebuilds both lists from mainCatBeans; an empty top list, or top categories with no
     * children, ends in the reloadable error.
     */
    public void presentData() {
        if (mainCatBeans.size() == 0) {
            setErro("暂无相关数据,点我重新加载");
            return;
        } else
            empty_view.setVisibility(View.GONE);
        catBeans = new ArrayList<MainCatBean.CatBean>();
        for (MainCatBean mainCatBean : mainCatBeans) {
            for (MainCatBean.CatBean catBean : mainCatBean.getChild()) {
                // Each sub-category is stamped with its parent's name, which the header logic
                // below compares.
                catBean.setTop_name(mainCatBean.getSort_name());
                catBeans.add(catBean);
            }
        }
        // Top categories without any sub-category leave nothing to show.
        if (catBeans.size() == 0) {
            setErro("暂无相关数据,点我重新加载");
            return;
        }
        // 每个顶级分类的第一项显示分类名
        int size = catBeans.size();
        // The net effect is that an item is visible exactly when it is first or its top name
        // differs from the previous item's. For tops A, A, B the flags are true, false, true, so
        // each top name heads its group once.
        for (int i = 0; i < size; i++) {
            MainCatBean.CatBean nowBean = catBeans.get(i);
            if (i == 0) {
                nowBean.setVisible(true);
            } else {
                if (i == size - 1) {
                    if (!nowBean.getTop_name().equals(catBeans.get(i - 1).getTop_name())) {
                        nowBean.setVisible(true);
                    } else
                        nowBean.setVisible(false);
                } else {
                    if (!nowBean.getTop_name().equals(catBeans.get(i - 1).getTop_name())) {
                        if (nowBean.getTop_name().equals(catBeans.get(i + 1).getTop_name()))
                            nowBean.setVisible(true);
                        else
                            nowBean.setVisible(true);
                    } else if (nowBean.getTop_name().equals(catBeans.get(i - 1).getTop_name())) {
                        nowBean.setVisible(false);
                    } else {
                        nowBean.setVisible(true);
                    }
                }
            }
        }
        // The first sub-category is selected by default, both in the header text and in
        // currentCatId.
        currentCatTv.setText(catBeans.get(0).getTitle());
        currentCatId = catBeans.get(0).getSort_id();
        // Taps on a good in the right list open the detail screen for that bean.
        sonAdapter = new FragShelfSonAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                MainCatBean.GoodsBean bean = (MainCatBean.GoodsBean) object;
                goModiView(bean);
            }
        });
        // Left taps index catBeans by position, relying on the adapter holding this same list.
        mainAdapter = new FragShelfMainAdapter(this,
                new FragShelfMainAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {
                        // Swaps the right list to this sub-category's goods and keeps the header
                        // and currentCatId in step with it.
                        sonAdapter.setGoods(catBeans.get(position).getChild());
                        sonAdapter.notifyDataSetChanged();
                        currentCatId = catBeans.get(position).getSort_id();
                        currentCatTv.setText(catBeans.get(position).getTitle());
                    }
                });
        mainAdapter.setCatBeans(catBeans);
        // Goods of the first sub-category are preloaded; if they are null, the right adapter keeps
        // its default contents.
        if (catBeans.get(0) != null) {
            List<MainCatBean.GoodsBean> goods = catBeans.get(0).getChild();
            if (goods != null) {
                sonAdapter.setGoods(goods);
            }
        }
        leftLv.setAdapter(mainAdapter);
        rightLv.setAdapter(sonAdapter);
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void setErro(String msg) {
        // The spinner is hidden but the text stays, turning the empty view into a tap-to-reload
        // prompt.
        empty_view.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadingTvv.setVisibility(View.VISIBLE);
        loadingTvv.setText(msg);
    }

}
