/*
 * Shows the store's purchase orders in a pull-to-refresh list, fetched one page at a time and
 * filtered by a status chosen from a pop-up menu. getData sends request 1057 using the shared page
 * and status fields. The isNew flag, set before each call, tells onSuccess whether to replace the
 * list (refresh, filter change, return from detail) or to append a page (pull-up). onSuccess also
 * switches the list between pull-down only and both directions, turning pull-up off once a short,
 * empty or past-the-end page shows there is nothing more. Tapping an order with a non-empty id
 * opens its detail screen, and a RESULT_OK from there reloads page one.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.purchase.PurchaseOrderListAdapter;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderItemBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderListBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderListActivity extends BaseActivity {

	private PullToRefreshListView lv;
	private Button addBtn;
	private PurchaseOrderListAdapter adapter;
	/**
	 * Holds the rows shown. A refresh replaces it with the list from the response, and later
	 * pull-ups append into that same list.
	 */
	private List<PurchaseOrderItemBean> orderBeanList = new ArrayList<PurchaseOrderItemBean>();
	/**
	 * One-based page number sent with each request. It is reset to 1 for every fresh load and
	 * incremented before a pull-up request.
	 */
	private int page = 1;
	int GO_DETAIL_VIEW_REQUEST = 1000;

	/**
	 * True for loads that replace the list and false for pull-up loads. onSuccess and onFail read
	 * it, so it must be set before getData is called.
	 */
	private boolean isNew = true;

	/**
	 * 初始化数据
	 */
	@Override
	public void initArgs() {
		super.initArgs();
		adapter = new PurchaseOrderListAdapter(this, new MyOnItemClickListener() {

			@Override
			public void onItemClick(Object object) {
				PurchaseOrderItemBean bean = (PurchaseOrderItemBean) object;
				if (bean.getOrder_id() != null && !TextUtils.isEmpty(bean.getOrder_id())) {
					Intent intent = new Intent(PurchaseOrderListActivity.this, PurchaseOrderDetailActivity.class);
					intent.putExtra("orderId", bean.getOrder_id());
					startActivityForResult(intent, GO_DETAIL_VIEW_REQUEST);
				}
			}
		});
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.back, 0, "订单管理", "全部", 0);
		addBtn = (Button) findViewById(R.id.title_right_btn);
		addBtn.setOnClickListener(this);

		lv = (PullToRefreshListView) findViewById(R.id.lv);
		initlvStyleWithEmptyView(lv);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GO_DETAIL_VIEW_REQUEST && resultCode == Activity.RESULT_OK) {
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
			myFinish();
			break;
		case R.id.title_right_btn:
			showPopWindow(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Index into both status arrays, which are kept in parallel: the label at an index is shown on
	 * the title button, and the code at the same index is sent as status.
	 */
	int popPosition = 0;
	private String status = "all";
	private final String[] statusDesArr = new String[] { "全部", "已下单", "已完成", "已取消", "待付款" };
	private final String[] statusArr = new String[] { "all", "buy", "completed", "canceled", "wait_pay" };

	/**
	 * Clears the current rows before the request, so orders from the previous status are not shown
	 * while the new filter loads.
	 */
	final void clickPopItem() {
		closePopWindow();
		addBtn.setText(statusDesArr[popPosition]);
		status = statusArr[popPosition];
		orderBeanList.clear();
		adapter.clearOrders();
		adapter.notifyDataSetChanged();
		isNew = true;
		page = 1;
		getData();
	}

	private void getData() {
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		getParamsUtill.addParam("page", page + "");
		getParamsUtill.addParam("status", status);
		netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1057,
				new Constant().purchaseOrderListUrl, "获取订单列表返回结果", PurchaseOrderListBean.class);
	}

	/**
	 * The menu lists every status except the one already chosen. Tapping entry i stores i in
	 * popPosition and reloads page one with that filter.
	 */
	private void showPopWindow(View view) {
		if (statusArr.length > 0 && statusDesArr.length > 0 && statusArr.length == statusDesArr.length) {
			View itemView = LayoutInflater.from(PurchaseOrderListActivity.this).inflate(R.layout.view_popwindow, null);
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
			layout.removeAllViews();
			for (int i = 0; i < statusArr.length; i++) {
				if (i != popPosition) {
					View view1 = LayoutInflater.from(PurchaseOrderListActivity.this).inflate(R.layout.view_popwindow_item, null);
					Button button = (Button) view1.findViewById(R.id.button);
					button.setText(statusDesArr[i]);
					button.setTag(i);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popPosition = (Integer) v.getTag();
							clickPopItem();
						}
					});
					layout.addView(view1);
				}
			}
			showPopWindows(view, itemView);
		}
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lv);
		this.initArgs();
		this.initView();
		// The first load uses the initial page 1, status "all" and isNew true.
		getData();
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
	public void onSuccess(int requestCode, String resultCode, String resultDes, Object object) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		lv.onRefreshComplete();
		super.onSuccess(requestCode, resultCode, resultDes, object);
		switch (requestCode) {
		case 1057:
			if (resultCode.equals("0")) {
				PurchaseOrderListBean bean = (PurchaseOrderListBean) object;
				// These values are only logged, except totalPages, which is used to detect a
				// pull-up past the last page.
				int totalPages = Integer.valueOf(bean.getTotal_pages());
				int pageSize = Integer.valueOf(bean.getPage_size());
				int totalRows = Integer.valueOf(bean.getTotal_rows());
				Constant.printLog(LOG_TAG, "采购订单列表返回结果   ", "总" + totalPages + "页,每页" + pageSize + "条,总" + totalRows + "条");

				List<PurchaseOrderItemBean> tempOrderBeanList = bean.getRows();
				if (isNew) {// 下拉刷新
					// An empty first page clears the adapter, and only pull-down stays enabled.
					if (tempOrderBeanList.size() == 0) {
						adapter.clearOrders();
						lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else if (tempOrderBeanList.size() < pageSize) {
						lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						orderBeanList = tempOrderBeanList;
						adapter.setOrders(orderBeanList);
						adapter.notifyDataSetChanged();
					} else {
						lv.setMode(PullToRefreshBase.Mode.BOTH);
						orderBeanList = tempOrderBeanList;
						adapter.setOrders(orderBeanList);
						adapter.notifyDataSetChanged();
					}
				} else {// 上拉加载
					// Example: with totalPages 3, a pull-up from page 3 requests page 4. That
					// reply's rows are not added, page goes back to 3 and pull-up is turned off.
					if (page > totalPages) {
						showToast("没有更多了");
						page = totalPages;
						lv.onRefreshComplete();
						lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						lv.setMode(PullToRefreshBase.Mode.BOTH);
						orderBeanList.addAll(tempOrderBeanList);
						adapter.setOrders(orderBeanList);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (resultCode.equals("10001")) {
				if (isNew) {// 下拉刷新
					lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					adapter.clearOrders();
					adapter.notifyDataSetChanged();
				} else {
					showToast("没有更多了");
					lv.onRefreshComplete();
					lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				showToast(resultDes);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(String content) {
		super.onFail(content);
		lv.onRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for the same page.
		if (!isNew) {
			page--;
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
