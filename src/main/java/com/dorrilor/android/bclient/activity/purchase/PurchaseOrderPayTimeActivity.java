/*
 * Lists payment-time options passed in by the caller and marks the one at the passed position with
 * a check image. Tapping a row sends its index back under "payTimeListPosition" with RESULT_OK and
 * closes the screen. Back and the title button close it without setting a result here.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderPayTimeActivity extends BaseActivity {
	private List<String> payTimeList = new ArrayList<String>();
	private int position;

	/**
	 * 初始化数据
	 */
	@Override
	public void initArgs() {
		super.initArgs();
		payTimeList = (ArrayList<String>) this.getIntent().getSerializableExtra("payTimeList");
		// -1 when the caller gives no position, so no row gets the mark.
		position = this.getIntent().getIntExtra("payTimeListPosition", -1);
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.back, 0, "选择支付时间", "", View.GONE);

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.activity_purchase_order_pay_time_linearlayout);
		layout.removeAllViews();
		// No rows are built when ListUtill.isEmpty reports the list empty, which leaves only the
		// title.
		if (!ListUtill.isEmpty(this.payTimeList)) {
			for (int i = 0; i < payTimeList.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.view_purchase_order_pay_time_item, null, false);
				((TextView) view.findViewById(R.id.activity_purchase_order_pay_time_item_des)).setText(payTimeList.get(i));
				((ImageView) view.findViewById(R.id.activity_purchase_order_pay_time_item_img)).setVisibility((i == position) ? View.VISIBLE : View.GONE);
				// The tag carries the row index, which becomes the returned position.
				view.setTag(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveData((Integer) v.getTag());
					}
				});
				layout.addView(view);
			}
		}
	}

	/**
	 * The index refers to the payTimeList the caller passed; no option text is sent back.
	 */
	final void saveData(int position) {
		Intent intent = new Intent();
		intent.putExtra("payTimeListPosition", position);
		setResult(Activity.RESULT_OK, intent);
		this.myFinish();
	}

	@Override
	public void onBackPressed() {
		this.myFinish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_img:
			this.myFinish();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchase_order_pay_time);
		this.initArgs();
		this.initView();
	}

}
