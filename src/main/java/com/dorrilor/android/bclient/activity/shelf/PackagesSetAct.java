/*
 * Shows the logged-in store's packages. The list is requested again on every onResume and on every
 * pull-to-refresh, and onSuccess under message code 1030 fills the adapter. Tapping a package
 * opens PackagesDetailAct with its package_id. The edit button opens PackagesEditAct and passes on
 * the "mainCatBeans" extra this screen was started with. Because of the reload on resume, a
 * package saved on the edit screen shows up on return.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActSetMealAdapter;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.PackagesBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.io.Serializable;
import java.util.ArrayList;

public class PackagesSetAct extends BaseActivity implements Serializable {

	/**
	 * The last list received under code 1030, handed to the adapter.
	 */
	private ArrayList<PackagesBean> packagesList;
	private PullToRefreshListView setmealList;
	private ActSetMealAdapter adapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal);
		initArgs();
		initView();
	}

	@Override
	public void onBackPressed() {
		myFinish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display after onCreate and again on every return from the detail or edit
		// screens.
		getData();
	}

	public void getData() {
		progressDialog.show();
		GetParamsUtill getParams = new GetParamsUtill();
		getParams.addParam("store_id", checkLogin().getStore_id());
		// The reply comes back to onSuccess or onFail on this activity.
		new NetWorkUtill().getMerchantPackages(getParams.getParams(), this);
	}

	@Override
	public void initView() {
		// The base initArgs and initView run before this screen finds its own views.
		super.initArgs();
		super.initView();
		initTitle(R.drawable.btn_back_selector, 0, "编辑套餐", "", View.GONE);
		setmealList = (PullToRefreshListView) findViewById(R.id.act_setmeal_setmeallist);

		adapter = new ActSetMealAdapter(PackagesSetAct.this, new MyOnItemClickListener() {

			@Override
			public void onItemClick(Object object) {
				Intent intent = new Intent(PackagesSetAct.this, PackagesDetailAct.class);
				// Keeps the last tapped package.
				tempBean = (PackagesBean) object;
				intent.putExtra("packageId", tempBean.getPackage_id());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		setmealList.setAdapter(adapter);
		setmealList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullArg0) {
				getData();
			}
		});

		// The edit button is handled in onClick below.
		findViewById(R.id.act_setmeal_edit).setOnClickListener(this);
	}

	@Override
	public void onSuccess(int msgCode, String code, String msg, Object object) {
		progressDialog.dismiss();
		// The pull-to-refresh spinner is stopped before the code is checked, so it ends for every
		// reply.
		stopRefresh(setmealList);
		if (msgCode == 1030) {
			if (code.equals("0")) {
				setmealList.setVisibility(View.VISIBLE);
				packagesList = (ArrayList<PackagesBean>) object;
				adapter.setItems(packagesList);

			} else if (code.equals("10001")) {
				showToast("您还没有套餐哦，赶快来添加吧！");
				adapter.clear();
			} else {
				showToast(msg);
			}
		}
	}
	PackagesBean tempBean;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.act_setmeal_edit:
				Intent intent = new Intent(this, PackagesEditAct.class);
				Bundle bundle = new Bundle();
				// Passed on unchanged; PackagesEditAct reads it and hands it to the goods picker.
				IntentListBean list = (IntentListBean) getIntent().getExtras().getSerializable("mainCatBeans");
				bundle.putSerializable("mainCatBeans", list);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// The left title image closes the screen the same way as the back key.
			case R.id.title_left_img:
				myFinish();
				break;
		}
	}

	@Override
	public void onFail(String errorMsg) {
		super.onFail(errorMsg);
		// Ends the refresh spinner on failure as well.
		stopRefresh(setmealList);
		showToast(errorMsg);
	}

}
