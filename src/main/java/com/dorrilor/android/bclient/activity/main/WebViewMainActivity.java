/*
 * Shows a web page passed in by intent and turns links in a custom scheme into switches to native
 * screens. onCreate runs initArgs, which shows a loading dialog and reads the url and title. It
 * then runs initView, which sets the title and a WebViewClient, and finally loads the url with
 * signature, timestamp, nonce, client and API fields appended. The client sends every navigation
 * through dealNativeUrl and dismisses the loading dialog when a page finishes or fails. newIntent
 * puts in the two extras that initArgs reads.
 */
package com.dorrilor.android.bclient.activity.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.my.MyRangeManageAct;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.Date;
import java.util.HashMap;

public class WebViewMainActivity extends BaseActivity {
    private ProgressDialog dialog;
    private WebView webView;
    private String url;
    private String title;
    /**
     * URLs starting with this prefix are handled natively and never loaded in the WebView.
     */
    private static final String NATIVE_ACTION_START = "mdshsjaction://";

    @Override
    public void onBackPressed() {
        // Back closes the screen rather than stepping back through web history.
        myFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        // initArgs has to run before initView, because initTitle uses the title it reads.
        initArgs();
        initView();
        webView.getSettings().setJavaScriptEnabled(true);
        String user_id = SharedPreferenceUtill.getInstance(this).getConfigStr("id", "userConfig");
        String timestamp = String.valueOf(new Date().getTime());
        // The nonce is the first 10 digits of a millisecond time, so "1234567890123" gives
        // "1234567890". It comes from a second Date, so it can differ slightly from timestamp.
        String nonce = String.valueOf(new Date().getTime()).substring(0, 10);
        String signature = GetParamsUtill.computeSignature(timestamp, nonce);
        // The query is appended with "?", or with "&" when the passed-in url already carries one.
        String url_ = url + (url != null && url.contains("?") ? "&" : "?") + "signature=" + signature
                + "&timestamp=" + timestamp
                + "&nonce=" + nonce
                + "&client_type="+GetParamsUtill.clientType
                +"&apiVersion="+GetParamsUtill.apiVersion;

        // user_id is appended only when the stored config holds one.
        if(!StringUtill.isEmpty(user_id)){
            url_ += "&user_id=" + user_id;
        }
        webView.loadUrl(url_);
    }

    @Override
    public void initArgs() {
        super.initArgs();

        dialog = new ProgressDialog(this);
        dialog.setMessage("玩命加载中..");
        dialog.show();
        url = getIntent().getStringExtra("webViewUrl");
        title = getIntent().getStringExtra("webViewTitle");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.back_icon, View.VISIBLE, title, "", View.INVISIBLE);

        webView = (WebView) findViewById(R.id.webView);

        webView.setWebViewClient(new MyWebViewClient());
    }

    public boolean dealNativeUrl(String url) {
        boolean overriding;
        if (!TextUtils.isEmpty(url) && url.startsWith(NATIVE_ACTION_START)) {
            //本地协议
            NativeUrlParse nativeUrlParse = new NativeUrlParse(url);
            String function = nativeUrlParse.getFunction();
            nativeUrlParse.getParameters();
            if (!TextUtils.isEmpty(function)) {
                if (function.equals("go_my")) {
                    //跳转到个人中心页面
                    startActivity(MainActivity.newIntent(this, 4));
                } else if (function.equals("go_order")) {
                    //跳转到订单页面
                    startActivity(MainActivity.newIntent(this, 0));
                } else if (function.equals("go_login")) {
                    //跳转到登录页面
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (function.equals("go_message")) {
                    //跳转到消息页面
                    startActivity(MainActivity.newIntent(this, 1));
                } else if (function.equals("go_area")) {
                    //跳转到作用区域
                    startActivity(new Intent(this,MyRangeManageAct.class));
                } else if (function.equals("go_shelf")) {
                    //跳转到货架
                    startActivity(MainActivity.newIntent(this, 3));
                }
            }
            overriding = true;
        } else {
            overriding = false;
        }
        return overriding;
    }

    //解析
    private static class NativeUrlParse {
        private String url;
        private String function;
        private HashMap<String, String> parameters;

        /**
         * The caller must pass a non-null URL that starts with the scheme, because parse cuts off
         * the scheme's length without checking for it.
         */
        public NativeUrlParse(String url) {
            this.url = url.trim();
            parse();
        }

        /**
         * Only the first '=' splits an item, so "a=b=c" stores a→"b=c". Items with no key, no
         * value or no '=' ("=1", "a=", "a") are dropped, and a repeated key keeps its last value.
         */
        private void parseParameters(String[] items) {
            if (items != null && items.length > 0) {
                if (parameters == null) {
                    parameters = new HashMap<>();
                }
                for (String item : items) {
                    int pos = item.indexOf('=');
                    if (pos > 0 && pos < item.length() - 1) {
                        parameters.put(item.substring(0, pos), item.substring(pos + 1));
                    }
                }
            }
        }

        public String getFunction() {
            return function;
        }

        public HashMap<String, String> getParameters() {
            return parameters;
        }

        public String getUrl() {
            return url;
        }

        //解析url中的function和parameters
        public void parse() {
            if (!TextUtils.isEmpty(url)) {
                String rawFunText = url.substring(NATIVE_ACTION_START.length());
                int i = rawFunText.indexOf("?");
                if (i >= 0) {
                    function = rawFunText.substring(0, i);
                    parseParameters(rawFunText.substring(i + 1).split("&"));
                } else {
                    function = rawFunText;
                }
            }
        }

    }

    /**
     * The extra keys here must match the ones initArgs reads.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewMainActivity.class);
        intent.putExtra("webViewUrl", url);
        intent.putExtra("webViewTitle", title);
        return intent;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            default:
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Handing every navigation to dealNativeUrl keeps scheme links out of the WebView
            // while ordinary links load in place.
            return dealNativeUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);

            super.onPageFinished(view, url);
            // The loading dialog is shown only once, in initArgs, so later pages load without it.
            dialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error closes the dialog and shows a short network toast.
            dialog.dismiss();
            Toast.makeText(WebViewMainActivity.this, "网络不好哦，亲", Toast.LENGTH_SHORT).show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
