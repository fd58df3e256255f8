/*
 * Shows the store's messages as a paged pull-to-refresh list and opens one message's detail page
 * on tap. onCreate builds the adapter, wires the list and loads page 1. Pulling down reloads from
 * page 1, and pulling up asks for the next page. Each reply comes back through onSuccess with tag
 * 1036 and is handled by doWithGetNewsListData, which reads the page and isNew fields that were
 * set before the request. Those two fields decide whether rows replace the list or are appended to
 * it, and which pull directions stay allowed.
 */
package com.dorrilor.android.bclient.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActOrderMessageListAdapter;
import com.dorrilor.android.bclient.bean.order.OrderMessageBean;
import com.dorrilor.android.bclient.bean.order.OrderMessageBean.OrderMessageDetailBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageListAct extends BaseActivity {

	/**
	 * On a first-page load this field is set to the returned list itself; later pages are added to
	 * that same list.
	 */
	private List<OrderMessageDetailBean> messageBeans = new ArrayList<>();
	private ActOrderMessageListAdapter adapter;
	private PullToRefreshListView lv;
	/**
	 * One-based page number, sent to the server as "p".
	 */
	private int page = 1;
	/**
	 * True when the pending request is a first-page load whose rows replace the list; false for a
	 * pull-up whose rows are appended.
	 */
	private boolean isNew = true;

	private final int REQUEST_GO_DETAIL_VIEW = 1010;

	/**
	 * Uses the current page and isNew, so callers set both first; the reply is matched by tag 1036
	 * in onSuccess.
	 */
	private void getData() {
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		getParamsUtill.addParam("p", "" + page);
		new NetWorkUtill().requestObject(getParamsUtill.getParams(), this, 1036,
				new Constant().newsListUrl, "获取商户消息返回结果", OrderMessageBean.class);
	}

	/**
	 * The first-page branch picks the pull mode from the row count. With page_size 10, four rows
	 * allow only pull-down, while ten rows allow both directions so that page 2 can be fetched.
	 */
	public void doWithGetNewsListData(String code, String message, Object data) {
		if (code.equals("0")) {
			OrderMessageBean bean = (OrderMessageBean) data;
			// Both counts are parsed with Integer.valueOf, so a non-numeric value throws
			// NumberFormatException.
			int totalPage = Integer.valueOf(bean.getTotal_pages());
			int pageSize = Integer.valueOf(bean.getPage_size());//每一页多少条
			Constant.printLog(LOG_TAG, "消息列表返回结果   ", "总" + totalPage + "页,每页" + pageSize + "条,总" + bean.getTotal_rows() + "条");

			List<OrderMessageDetailBean> rows = bean.getRows();
			if (isNew) {
				if (rows.size() == 0) {
					//没有内容 只能下拉刷新
					setErro("暂无任何消息");
					adapter.clear();
					lv.setMode(Mode.PULL_FROM_START);
				} else if (rows.size() < pageSize) {
					//有内容 但不足一页  只能下拉刷新
					lv.setMode(Mode.PULL_FROM_START);
					messageBeans = rows;
					adapter.setItems(messageBeans);
					adapter.notifyDataSetChanged();
				} else {
					//有内容  可以上下拉加载
					lv.setMode(Mode.BOTH);
					messageBeans = rows;
					adapter.setItems(messageBeans);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A pull-up ran past the last page. With totalPage 3, page 4 is set back to 3, so
				// the next pull-up asks for page 4 again.
				if (page > totalPage) {
					showToast("没有更多了");
					page = totalPage;
					lv.onRefreshComplete();
					lv.setMode(Mode.PULL_FROM_START);
				} else {
					lv.setMode(Mode.BOTH);
					messageBeans.addAll(rows);
					adapter.setItems(messageBeans);
					adapter.notifyDataSetChanged();
				}
			}

		} else if (code.equals("10001")) {
			if (isNew) {
				lv.setMode(Mode.PULL_FROM_START);
				adapter.clear();
				adapter.notifyDataSetChanged();
				setErro("暂无任何消息");
			} else {
				showToast("没有更多了");
				lv.onRefreshComplete();
				lv.setMode(Mode.PULL_FROM_START);
			}
		} else {
			showToast(message);
		}
	}

	public void goMessageDetailAct(final String url) {
		Intent it = new Intent(this, OrderMessageDetailAct.class);
		it.putExtra("messageUrl", url);
		// The request code lets onActivityResult reload the list when the detail page returns
		// RESULT_OK.
		startActivityForResult(it, REQUEST_GO_DETAIL_VIEW);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

	}

	@Override
	public void initArgs() {
		super.initArgs();
		adapter = new ActOrderMessageListAdapter(this, new MyOnItemClickListener() {
			@Override
			public void onItemClick(Object o) {
				OrderMessageDetailBean bean = (OrderMessageDetailBean) o;
				goMessageDetailAct(bean.getDetail_url());
			}
		});
	}

	@Override
	public void initView() {
		initTitle(R.drawable.icon_back, 0, "消息中心", "", View.GONE);
		findViewById(R.id.titleLL).setOnClickListener(this);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		initlvStyle(lv);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
	}

	@Override
	public void myFinish() {
		// Leaving this screen by the back key or the title bar always reports RESULT_OK to the
		// caller.
		setResult(RESULT_OK);
		super.myFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GO_DETAIL_VIEW && resultCode == RESULT_OK) {
			// Reloads from the first page.
			isNew = true;
			page = 1;
			getData();
		}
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
		case R.id.titleLL:
			myFinish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_message_list);
		initArgs();
		initView();
		getData();
	}

	@Override
	public void onFail(String errorMsg) {
		super.onFail(errorMsg);
		// On a network failure the list is emptied and only pull-down stays enabled, so the user
		// can retry from page 1.
		progressDialog.dismiss();
		stopRefresh(lv);
		adapter.clear();
		setErro("网络不好,下拉重新加载..");
		lv.setMode(Mode.PULL_FROM_START);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		isNew = true;
		page = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		isNew = false;
		page++;
		getData();
	}

	@Override
	public void onSuccess(int requestTag, String code, String message, Object data) {
		// The dialog and the refresh indicator are closed before the tag check, so every reply
		// ends the loading state.
		progressDialog.dismiss();
		stopRefresh(lv);
		super.onSuccess(requestTag, code, message, data);
		if (requestTag == 1036) {//获取消息列表
			doWithGetNewsListData(code, message, data);
		}
	}

}
