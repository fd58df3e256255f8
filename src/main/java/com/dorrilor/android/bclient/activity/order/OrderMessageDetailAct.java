/*
 * Shows the web page named by the "messageUrl" extra with JavaScript enabled. Leaving through the
 * back key or the title back image always sets RESULT_OK before finishing.
 */
package com.dorrilor.android.bclient.activity.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;

public class OrderMessageDetailAct extends BaseActivity {
	private WebView webView;

	@Override
	public void initView() {
		// Arguments are set up here instead of in onCreate, before the title and WebView are
		// configured.
		initArgs();
		initTitle(R.drawable.back, 0, "消息", "", View.GONE);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("messageUrl"));
	}

	@Override
	public void myFinish() {
		setResult(RESULT_OK);
		super.myFinish();
	}

	@Override
	public void onBackPressed() {
		myFinish();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_view);
		initView();
	}

	/**
	 * The link is loaded into the same view, and returning true keeps navigation inside this
	 * WebView.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};
}
