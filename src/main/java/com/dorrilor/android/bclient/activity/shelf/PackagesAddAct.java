/*
 * Lets the user pick one good from a shelf and returns it to the screen that opened this one. The
 * category tree arrives in the intent. presentData turns it into an expandable left list of
 * top-level groups with their sub-categories, and picking a sub-category fills the right list with
 * its goods. Picking a good sets its count to 1 and finishes with RESULT_OK, with that good under
 * "goodsBean"; leaving by back sets no result here. refreshMainlv keeps a single group open and
 * scrolls toward it.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.FragShelfLeftAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加套餐
 */
public class PackagesAddAct extends BaseActivity {

    private ImageView layoutBack;
    ExpandableListView mainLv;
    private List<MainCatBean> mainCatBeans;
    FragShelfSonAdapter sonAdapter;
    FragShelfLeftAdapter leftAdapter;
    private PullToRefreshListView sonLv;
    MainCatBean.GoodsBean tempGoodsBean;

    private final int RESULT_CODE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagesadd);
        // The caller must supply an IntentListBean under "mainCatBeans", or this line throws. It
        // must be read before presentData, which is the field's only reader.
        mainCatBeans = (ArrayList<MainCatBean>) ((IntentListBean) getIntent().getExtras().getSerializable("mainCatBeans")).getList();
        initArgs();
        initView();
        presentData();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        sonAdapter = new FragShelfSonAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                Intent intentAdd = new Intent();
                Bundle bAdd = new Bundle();
                tempGoodsBean = (MainCatBean.GoodsBean) obj;
                // Count is forced to 1, so the caller receives a single unit of the picked good
                // whatever count the shelf item held.
                tempGoodsBean.setCount(1);
                bAdd.putSerializable("goodsBean", tempGoodsBean);
                Constant.reservedB("准备传入的goodsBean", "-------------->", tempGoodsBean.toString());
                intentAdd.putExtras(bAdd);
                setResult(RESULT_OK, intentAdd);
                myFinish();
            }
        });

        // The left adapter hands over the tapped sub-category itself, not a position.
        leftAdapter = new FragShelfLeftAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                MainCatBean.CatBean catBean = (MainCatBean.CatBean) obj;
                sonAdapter.setGoods(catBean.getChild());
                sonAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initView() {
        layoutBack = (ImageView) findViewById(R.id.main_title_back);
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setImageResource(R.drawable.back);
        findViewById(R.id.main_title_add).setVisibility(View.INVISIBLE);
        sonLv = (PullToRefreshListView) findViewById(R.id.lv_packages_right);
        initlvStyle(sonLv);
        mainLv = (ExpandableListView) findViewById(R.id.lv_packages_left);
        mainLv.setAdapter(leftAdapter);
        // An empty BitmapDrawable draws nothing, which hides the default expand indicator.
        mainLv.setGroupIndicator(new BitmapDrawable());
        sonLv.setAdapter(sonAdapter);
        // Every expansion, whether by the user or by expandGroup in code, runs refreshMainlv, so
        // the other groups close.
        mainLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                refreshMainlv(groupPosition);
            }
        });

        ImageView mainTitleBack = (ImageView) findViewById(R.id.main_title_back);
        mainTitleBack.setImageResource(R.drawable.back);
        mainTitleBack.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.main_title_content)).setText("货架");
        mainTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.main_title_back:
                myFinish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * 数据处理
     */

    /**
     * 展示数据
     */
    public void presentData() {
        // With no data, the left list is cleared and the error view is shown instead.
        if (ListUtill.isEmpty(mainCatBeans)) {
            leftAdapter.clear();
            setActErro("暂无数据，点我重新加载..");
        } else {
            // groupNames and childLists are filled in step, so index i of each describes the same
            // top-level category.
            List<String> groupNames = new ArrayList<String>();
            List<List<MainCatBean.CatBean>> childLists = new ArrayList<List<MainCatBean.CatBean>>();
            for (MainCatBean mainBean : mainCatBeans) {
                groupNames.add(mainBean.getSort_name());
                childLists.add(mainBean.getChild());
            }
            leftAdapter.setGroupNames(groupNames);
            leftAdapter.setChildLists(childLists);
            leftAdapter.notifyDataSetChanged();
            mainLv.setAdapter(leftAdapter);
            mainLv.setGroupIndicator(new BitmapDrawable());
            // The right list and the open group both follow the adapter's current selection.
            sonAdapter.setGoods(leftAdapter.getSelectedCat().getChild());
            sonAdapter.notifyDataSetChanged();
            mainLv.expandGroup(leftAdapter.getSelectedGroup());
            // Deferred by 200 ms so the selection is applied after the adapter reset and expansion
            // above.
            mainLv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mainLv.setSelectedGroup(leftAdapter.getSelectedGroup());
                }
            }, 200);
            refreshMainlv(leftAdapter.getSelectedGroup());
        }
    }

    /**
     * 左侧slv滑动效果
     *
     * @param index
     */
    public void refreshMainlv(final int index) {
        int groupCount = leftAdapter.getGroupCount();
        // Any open group other than index is collapsed; otherwise index is expanded if still
        // closed. Example: with three groups, group 0 open and index 2, i=0 collapses group 0, i=1
        // expands group 2, and i=2 finds it open.
        for (int i = 0; i < groupCount; i++) {
            if (i != index && mainLv.isGroupExpanded(i)) {
                mainLv.collapseGroup(i);
            } else if (!mainLv.isGroupExpanded(index)) {
                mainLv.expandGroup(index);
            }
        }

        // The scroll waits 500 ms, longer than the 200 ms selection delay in presentData.
        mainLv.postDelayed(new Runnable() {

            @Override
            public void run() {
                mainLv.smoothScrollToPosition(index);
            }
        }, 500);
    }

}
