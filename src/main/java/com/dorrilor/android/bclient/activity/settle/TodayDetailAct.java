/*
 * Shows one day's date string and lets the user step back or forward one day at a time. The date
 * starts from DateUtill.getDate(). beforeDay and nextDay each compute a new date from the current
 * string and display it. nextDay keeps the date unchanged and shows "已是最新" when DateUtill returns
 * null for the following day.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.utill.DateUtill;

public class TodayDetailAct extends BaseActivity {


    /**
     * The single current date, shared by both buttons, each of which computes its next value from
     * it.
     */
    private String tempDateStr;
    private TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_detail);
        initArgs();
        initView();
    }

    public void beforeDay() {
        // There is no null check here, unlike in nextDay; the result from DateUtill is stored and
        // shown as it is.
        tempDateStr = DateUtill.getSpecifiedDayBefore(tempDateStr);
        timeTv.setText(tempDateStr);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        tempDateStr = DateUtill.getDate();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.beforeDay).setOnClickListener(this);
        findViewById(R.id.afterDay).setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.time);
        timeTv.setText(tempDateStr);
        initTitle(R.mipmap.arrow_back1x, 0, "今日详情", "", View.INVISIBLE);
    }

    public void nextDay() {
        String temp = DateUtill.getSpecifiedDayAfter(tempDateStr);
        // DateUtill returns null when there is no later day to move to, so the date stays as it
        // was.
        if (temp != null) {
            tempDateStr = temp;
            timeTv.setText(tempDateStr);
        } else {
            showToast("已是最新");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.beforeDay:
                beforeDay();
                break;
            case R.id.afterDay:
                nextDay();
                break;
            case R.id.title_left_img:
                // Closes with plain finish(), where the other settle screens call myFinish().
                finish();
                break;
        }
    }
}
