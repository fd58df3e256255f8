/*
 * Lists the store's special goods and opens the detail screen for a tapped item. onCreate builds
 * the views, then getData requests the list for the logged-in store under id 1043. onSuccess fills
 * the adapter, or clears it when the reply code is "10001". Pulling down runs getData again, and
 * so does returning from the detail screen with result 2000 for request 1000, so the list reloads
 * after an application. Each reply path dismisses the progress dialog and stops the
 * pull-to-refresh animation.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActSpecialGoodsAdapter;
import com.dorrilor.android.bclient.bean.SpecialGoodsBean;
import com.dorrilor.android.bclient.bean.SpecialGoodsMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.io.Serializable;
import java.util.List;

public class SpecialGoodsListAct extends BaseActivity implements Serializable{
	
	private PullToRefreshListView specialGoodsLv; //特约商品列表
	private ActSpecialGoodsAdapter adapter;
	private List<SpecialGoodsBean> specialGoodsBeanList;
	
	/**
	 * Request code passed to startActivityForResult; onActivityResult checks it together with
	 * GO_DETIAL_VIEW_RESULT.
	 */
	private final int GO_DETIAL_VIEW_REQUEST = 1000;
	private final int GO_DETIAL_VIEW_RESULT = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_goods_list);
		initArgs();
		initView();
		getData();
	}
	
	public void getData() {
		// getData serves the first load, pull-to-refresh and the return from the detail screen;
		// each call shows the dialog that onSuccess or onFail dismisses.
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		// onSuccess matches this request by 1043, and the reply is parsed into
		// SpecialGoodsMainBean.
		new NetWorkUtill().requestObject(getParamsUtill.getParams(), this, 1043, new Constant().specialGoodsListUrl, "获取特约商品列表返回结果", SpecialGoodsMainBean.class);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.back_arrow_num, 0, "特约商品", "", View.INVISIBLE);
		specialGoodsLv = (PullToRefreshListView) findViewById(R.id.mLv);
		
		adapter = new ActSpecialGoodsAdapter(this, new MyOnItemClickListener() {
			@Override
			public void onItemClick(Object object) {
				Intent intent = new Intent(SpecialGoodsListAct.this, SpecialGoodsDetailAct.class);
				Bundle bundle = new Bundle();
				// The clicked item is cast to SpecialGoodsBean and stored under
				// "specialGoodsBean", the key the detail screen reads.
				bundle.putSerializable("specialGoodsBean", (SpecialGoodsBean)object);
				intent.putExtras(bundle);
				startActivityForResult(intent, GO_DETIAL_VIEW_REQUEST);
				overridePendingTransition(R.anim.fade_in_num, R.anim.fade_out_num);
			}
		});
		specialGoodsLv.setAdapter(adapter);
		//刷新监听
		specialGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		// Empty view shown while the adapter has no rows; the loading image is hidden so only the
		// text remains.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.include_frag_loading, null, false);
		emptyView.findViewById(R.id.mIv).setVisibility(View.INVISIBLE);
		((TextView)emptyView.findViewById(R.id.mTv)).setText("暂无特约商品信息");	
		specialGoodsLv.setEmptyView(emptyView);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(int id, String code, String info, Object object) {
		progressDialog.dismiss();
		// Stopped before the id is checked, so a pull-to-refresh ends for every reply.
		stopRefresh(specialGoodsLv);
		switch (id) {
		case 1043:
			if (code.equals("0")) {
				specialGoodsLv.setVisibility(View.VISIBLE);
				// The rows from the reply replace whatever the adapter showed before.
				specialGoodsBeanList = ((SpecialGoodsMainBean)object).getRows();
				adapter.setSpecialGoods(specialGoodsBeanList);
			} else if (code.equals("10001")) {
				showToast("您还没有特约商品哦。");
				adapter.clear();
			} else {
				showToast(info);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFail(String error) {
		progressDialog.dismiss();
		stopRefresh(specialGoodsLv);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. Leaving the detail screen without calling apply returns the
		// default canceled result, so no reload happens.
		if (requestCode == GO_DETIAL_VIEW_REQUEST && resultCode == GO_DETIAL_VIEW_RESULT) {
			getData();
		}
	}
}
