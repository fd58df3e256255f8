/*
 * Shows the red packets passed in by the caller and returns the one the user taps. initArgs reads
 * the "redPacketList" extra and builds the adapter. The adapter's click handler puts the chosen
 * RedPacketBean under "redPacketBean" with RESULT_OK and closes the screen. initView then binds
 * that adapter to the list, so initArgs has to run first, as onCreate does. The explain button
 * opens a web page, and the other exits close without a result.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.adapter.ActPurchaseRedPacketAdapter;
import com.dorrilor.android.bclient.bean.settle.RedPacketBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRedPacketActivity extends BaseActivity
{
    /**
     * Replaced in initArgs by the list from the intent; this empty list only holds until then.
     */
    private List<RedPacketBean> list = new ArrayList<>();
    private ActPurchaseRedPacketAdapter adapter;
    private PullToRefreshListView lv;

    @Override
    public void initArgs()
    {
        super.initArgs();
        // getSerializableExtra returns null if the caller did not supply the extra.
        list = (ArrayList<RedPacketBean>) getIntent().getSerializableExtra("redPacketList");
        adapter = new ActPurchaseRedPacketAdapter(this, new MyOnItemClickListener()
        {
            @Override
            public void onItemClick(Object object)
            {
                RedPacketBean redPacketBean = (RedPacketBean) object;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketBean", redPacketBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                myFinish();
            }
        });
    }

    @Override
    public void initView()
    {
        super.initView();
        initTitle(R.drawable.blue_background, 0, "红包", "", View.INVISIBLE);
        findViewById(R.id.back_cancel).setOnClickListener(this);
        findViewById(R.id.red_envelope_explain).setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.my_lv);
        initlvStyleWithEmptyView(lv);
        // Pulling is turned off because the whole list comes from the intent and there is nothing
        // to reload.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        lv.setAdapter(adapter);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchase_red_packet);
        initArgs();
        initView();
    }

    @Override
    public void onBackPressed()
    {
        // Finishing without setResult leaves Android's default RESULT_CANCELED, so no packet is
        // returned to the caller.
        myFinish();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_left_img:
            case R.id.back_cancel:
                myFinish();
                break;
            case R.id.red_envelope_explain:
                // Opens the explanation page at Constant's redEnvelopeUrl in WebViewMainActivity,
                // titled "红包说明" and sliding in from the right.
                Intent intent = WebViewMainActivity.newIntent(PurchaseRedPacketActivity.this, new Constant().redEnvelopeUrl, "红包说明");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no);
                break;
        }
    }
}
