/*
 * Shows one special-goods item handed over by the list screen and lets the store request a
 * quantity of it. onCreate runs initArgs to read the bean from the intent, then initView binds the
 * views and calls presentData, so the bean must be set before the views are filled. Tapping the
 * confirm button checks the entered count, asks for confirmation in a dialog, and then apply sends
 * the request. onSuccess and onFail both dismiss the progress dialog that apply showed.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.SpecialGoodsBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class SpecialGoodsDetailAct extends BaseActivity{
	private ImageView detailIv; //商品图片
	private TextView nameEt; //商品名
	private TextView priceEt; //商品价格
	private EditText countEt; //商品数量
	private SpecialGoodsBean specialGoodsBean;
	
	/**
	 * Result code handed back to the list screen, which reloads only when its own
	 * GO_DETIAL_VIEW_RESULT (2000) matches this value.
	 */
	private final int GO_DETIAL_VIEW_RESULT = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_goods_detail);
		initArgs();
		initView();
	}
	
	@Override
	public void initArgs() {
		super.initArgs();
		// The key must match the one the list screen puts in the bundle; presentData reads the
		// bean without a null check, so this extra is required.
		specialGoodsBean = (SpecialGoodsBean) getIntent().getSerializableExtra("specialGoodsBean");
	}
	
	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.back_arrow_num, 0, "特约商品", "", View.INVISIBLE);
		detailIv = (ImageView) findViewById(R.id.special_detail_back_num); 
		nameEt = (TextView) findViewById(R.id.mName); 
		priceEt = (TextView) findViewById(R.id.mPrice); 
		countEt = (EditText) findViewById(R.id.mCount); 
		
		findViewById(R.id.mOkBt).setOnClickListener(this);
		
		presentData(specialGoodsBean);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title's left image works as the back button for this screen.
		case R.id.title_left_img:
			myFinish();
			break;
		case R.id.mOkBt:
			showOkDialog();
			break;
		default:
			break;
		}
	}
	
	public void showOkDialog() {
		// Declared final so the dialog's click listener can capture it and pass it to apply.
		final String count = countEt.getText().toString();
		// Two checks run in order, empty input and then exactly "0"; any other text, for example
		// "5", goes on to the confirm dialog.
		if (StringUtill.isEmpty(count)) {
			showToast("请输入商品数量");
		}else if (count.equals("0")) {
			showToast("商品数量不能为0");
		} else {
			// The builder comes from the base class; the negative button has a null listener, so
			// cancel only closes the dialog and sends nothing.
			globalDialogBuilder.setTitle("提示")
			.setMessage("确定申请 " + count +" 个 " + specialGoodsBean.getSpecial_goods_name() + "？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					apply(count);
				}
			}).setNegativeButton("取消", null).create().show();
		}
	}
	
	/**
	 * 1044 is the id onSuccess matches for this request. The screen sets its result right after
	 * sending and closes when the reply reports success.
	 */
	final void apply(String count) {
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		getParamsUtill.addParam("special_goods_id", specialGoodsBean.getSpecial_goods_id());
		getParamsUtill.addParam("special_goods_count", count);
		new NetWorkUtill().requestString(getParamsUtill.getParams(), this, 1044, new Constant().applySpecialGoodsUrl, "申请特约商品返回结果");
		// The result is set now, so the list screen sees 2000 and reloads once onSuccess closes
		// this screen.
		setResult(GO_DETIAL_VIEW_RESULT);
	}
	
	@Override
	public void onSuccess(int id, String code, String info, Object object) {
		super.onSuccess(id, code, info, object);
		// Dismissed before the id is checked, so the spinner shown in apply closes for every
		// reply.
		progressDialog.dismiss();
		switch (id) {
		case 1044:
			// Code "0" means the request succeeded; finish closes the screen, and the result set
			// in apply then reaches the list. Any other code shows the server's info text and
			// keeps the screen open.
			if (code.equals("0")) {
				showToast("申请成功");
				finish();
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
		super.onFail(error);
		// Without this the progress dialog from apply would stay on screen after a network
		// failure.
		progressDialog.dismiss();
	}
	
	public void presentData(SpecialGoodsBean specialGoodsBean) {
		nameEt.setText(specialGoodsBean.getSpecial_goods_name());
		// The price is shown with a yuan sign prefixed, for example "￥12.5".
		priceEt.setText("￥"+specialGoodsBean.getSpecial_goods_price());
		// ImageLoader fills detailIv asynchronously from the bean's picture URL.
		ImageLoader.getInstance().displayImage(specialGoodsBean.getSpecial_goods_pic_url(), detailIv);
	}
}
