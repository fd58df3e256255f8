/*
 * Shows the orders of one day on two tabs, online payment and cash on delivery. Each tab is an
 * OrderMonthFragment given the day from the "day" extra and its own tag value. initArgs builds the
 * fragments and the adapter, and initView then hands that adapter to the ViewPager and ties the
 * tab strip to the pager, so initArgs has to run first.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.MyFragAdapter;
import com.dorrilor.android.bclient.fragment.settle.OrderMonthFragment;
import com.dorrilor.android.bclient.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天的订单：在线支付和货到付款两页，日期由 extra "day" 传入
 */
public class OrderAllAct extends BaseActivity {

    /**
     * Tab titles, in the same order as the fragments added in initArgs.
     */
    private final String[] texts = new String[]{"在线支付", "货到付款"};

    private MyFragAdapter myFragAdapter;

    private String day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_all);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        day = getIntent().getStringExtra("day");
        List<Fragment> fragments = new ArrayList<Fragment>();
        // setTag 必须在 fragment 创建视图之前调用
        OrderMonthFragment online = new OrderMonthFragment();
        // The first argument differs per tab: 1 for the first tab and 2 for the second, following
        // the order of texts.
        online.setTag(1, day);
        OrderMonthFragment offline = new OrderMonthFragment();
        offline.setTag(2, day);
        fragments.add(online);
        fragments.add(offline);
        myFragAdapter = new MyFragAdapter(getSupportFragmentManager(), fragments, texts);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.mipmap.arrow_back1x, 0, day + " 订单", "", View.GONE);
        SlidingTabStrip tabs = (SlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(myFragAdapter);
        // texts.length - 1 is 1 here, so the pager keeps both pages alive and neither fragment is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(texts.length - 1);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }
}
