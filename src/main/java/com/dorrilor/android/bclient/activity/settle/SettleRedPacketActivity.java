/*
 * Shows red packets in three swipeable tabs: unused, used and expired. Each tab is a
 * SettleRedPacketBranchFragment that receives a "status" argument of "1", "2" or "3". The title's
 * right button opens AddRedPacketActivity for a result. On RESULT_OK, onActivityResult moves to
 * the first tab and tells the unused fragment to reload through IRefreshData. The explain button
 * opens a web page.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.adapter.MyFragAdapter;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.settle.SettleRedPacketBranchFragment;
import com.dorrilor.android.bclient.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包
 *
 */
public class SettleRedPacketActivity extends BaseActivity {

    private ViewPager viewPager;

    private MyFragAdapter myFragAdapter;

    /**
     * Tab titles, which must stay in the same order as the fragments added in initArgs.
     */
    private final String[] texts = new String[]{"待使用", "已使用", "已过期"};

    /**
     * The request code that onActivityResult uses to recognise the result from the add screen.
     */
    private final int GO_ADD_RED_PACKET_VIEW = 1000;

    /**
     * Kept as a field so that onActivityResult can reach this tab and refresh it after a red
     * packet is added.
     */
    private Fragment unusedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_redpacket);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        List<Fragment> fragments = new ArrayList();

        unusedFragment = new SettleRedPacketBranchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        unusedFragment.setArguments(bundle);

        Fragment usedFragment = new SettleRedPacketBranchFragment();
        bundle = new Bundle();
        bundle.putString("status", "2");
        usedFragment.setArguments(bundle);

        Fragment expiredFragment = new SettleRedPacketBranchFragment();
        bundle = new Bundle();
        bundle.putString("status", "3");
        expiredFragment.setArguments(bundle);

        fragments.add(unusedFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);
        // Built in initArgs so that initView can attach it to the ViewPager; onCreate calls the
        // two in that order.
        myFragAdapter = new MyFragAdapter(getSupportFragmentManager(), fragments, texts);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.mipmap.arrow_back1x, 0, "红包", "添加", 0);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        findViewById(R.id.red_packet_explain).setOnClickListener(this);
        SlidingTabStrip tabs = (SlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(myFragAdapter);
        // 3 - 1 = 2, so every page keeps both of its neighbours alive and all three fragments stay
        // created while the user swipes.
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
            case R.id.title_right_btn:
                startActivityForResult(AddRedPacketActivity.newIntent(this), GO_ADD_RED_PACKET_VIEW);
                overridePendingTransition(R.anim.act_from_bottom, R.anim.null_anim);
                break;
            case R.id.red_packet_explain:
                startActivity(WebViewMainActivity.newIntent(this, new Constant().redEnvelopeUrl, "红包说明"));
                overridePendingTransition(R.anim.act_from_bottom, R.anim.null_anim);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_ADD_RED_PACKET_VIEW:
                if (resultCode == RESULT_OK) {
                    // The unused tab is shown first, then the cast below relies on
                    // SettleRedPacketBranchFragment implementing IRefreshData; any other fragment
                    // type would throw a ClassCastException here.
                    viewPager.setCurrentItem(0);
                    ((IRefreshData) unusedFragment).refreshData();
                }
                break;
        }
    }

    /**
     * The callback this activity uses to ask a tab fragment to reload its data.
     */
    public interface IRefreshData {
        public void refreshData();
    }
}
