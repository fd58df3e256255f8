/*
 * Help menu screen. onCreate inflates the layout, and initView sets the title and makes the
 * activity the click listener for three rows. onClick opens CheckNetWorkAct with a slide-in
 * animation for the network row and only shows a toast for the other two rows. The title image and
 * the back key both close the screen with myFinish.
 */
package com.dorrilor.android.bclient.activity.my.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;

/**
 * 描述:帮助
 */
public class MyHelpAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myhelp);
        initView();
    }

    @Override
    public void initView() {
        super.initArgs();
        initTitle(R.drawable.login_back, 0, "帮助", "", View.INVISIBLE);
        findViewById(R.id.check_network).setOnClickListener(this);
        findViewById(R.id.check_msg).setOnClickListener(this);
        findViewById(R.id.helpbook).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case matches a view id that initView or initTitle hooked to this listener.
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.check_network:
                startActivity(new Intent(this, CheckNetWorkAct.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.check_msg:
                showToast("检查消息推送");
                break;
            case R.id.helpbook:
                showToast("查看帮助文档");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }
}
