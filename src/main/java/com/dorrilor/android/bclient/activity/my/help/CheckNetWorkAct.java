/*
 * Network check screen. Tapping the test button shows a progress dialog and loads a fixed URL into
 * a WebView. MyWebViewClient dismisses that dialog when the page finishes or fails, and adds a
 * toast on failure. Links opened from the page load in the same WebView. The title image and the
 * back key both close the screen through myFinish.
 */
package com.dorrilor.android.bclient.activity.my.help;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;

/**
 * 描述:检查网络
 */
public class CheckNetWorkAct extends BaseActivity {

    private WebView webView;

    /**
     * A new dialog is made on each test tap; the WebView callbacks dismiss the one last stored
     * here.
     */
    private ProgressDialog dialog;

    private final String testUrl = "http://www.baidu.com";

    @Override
    public void initView() {
        super.initArgs();
        initTitle(R.drawable.login_back, 0, "检查网络环境", "", View.INVISIBLE);
        // The activity is the listener; onClick tells the test button and title image apart by
        // view id.
        findViewById(R.id.test).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private class MyWebViewClient extends WebViewClient {

        /*页面加载完成后*/
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        /*页面开始加载时*/
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /*连接出错时显示*/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dialog.dismiss();
            Toast.makeText(CheckNetWorkAct.this, "网络不好哦，亲", Toast.LENGTH_SHORT).show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /*是否重写url加载*/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this WebView and returns true, so the WebView doesn't handle the
            // URL itself.
            webView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.test:
                // The dialog is shown before loadUrl so it is on screen when onPageFinished or
                // onReceivedError dismisses it.
                dialog = new ProgressDialog(this);
                dialog.setMessage("玩命加载中..");
                dialog.show();
                webView.loadUrl(testUrl);
                break;
            case R.id.title_left_img:
                myFinish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_network);
        initView();
    }
}
