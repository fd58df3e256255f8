/*
 * Shows the accounts screen as two tabs, unsettled orders and settled statements. Each tab is a
 * fragment created in initArgs and handed to the ViewPager in initView through MyFragAdapter. The
 * tab strip follows the pager, and both the back arrow and the back key close the screen through
 * myFinish.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.MyFragAdapter;
import com.dorrilor.android.bclient.fragment.settle.SettleFinishFragment;
import com.dorrilor.android.bclient.fragment.settle.SettleUnfinishFragment;
import com.dorrilor.android.bclient.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 账目：未结算订单和已结算的结算单两页
 */
public class ZhangAct extends BaseActivity {

    /**
     * Tab titles; their order must match the fragments added in initArgs.
     */
    private final String[] texts = new String[]{"未结算", "已结算"};

    private MyFragAdapter myFragAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhang);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new SettleUnfinishFragment());
        fragments.add(new SettleFinishFragment());
        // Built before initView, because initView hands this adapter to the pager.
        myFragAdapter = new MyFragAdapter(getSupportFragmentManager(), fragments, texts);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.mipmap.arrow_back1x, 0, "账目", "", View.GONE);
        SlidingTabStrip tabs = (SlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(myFragAdapter);
        // With two pages, a limit of 1 keeps both fragments loaded while the user switches tabs.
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
