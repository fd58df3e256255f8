/*
 * Shows the delivery-time strings passed in by the caller and marks the entry at the incoming
 * index with a check icon. It returns the index of the row the user taps as an activity result.
 * onCreate runs initArgs before initView, because the rows are built from the list and index that
 * initArgs reads. Leaving by back or the title icon finishes without setting a result.
 */
package com.dorrilor.android.bclient.activity.purchase;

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

public class PurchaseOrderDeliveryTimeActivity extends BaseActivity {
	private List<String> deliveryTimeList = new ArrayList<String>();
	private int position;

	@Override
	public void initArgs() {
		super.initArgs();
		deliveryTimeList = (ArrayList<String>) getIntent().getSerializableExtra("deliveryTimeList");
		// A missing index becomes -1, which matches no row, so no check icon is shown.
		position = getIntent().getIntExtra("deliveryTimeListPosition", -1);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.img_default, 0, "选择送达时间", "", View.GONE);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// Clearing first keeps rows from being duplicated if initView runs again.
		container.removeAllViews();
		if (!ListUtill.isEmpty(deliveryTimeList)) {
			for (int i = 0; i < deliveryTimeList.size(); i++) {
				View timeView = LayoutInflater.from(this).inflate(R.layout.item_purchase_order_delivery_time, null, false);
				TextView timeTv = (TextView) timeView.findViewById(R.id.itemTimeTv);
				timeTv.setText(deliveryTimeList.get(i));
				ImageView checkedIv = (ImageView) timeView.findViewById(R.id.checkedIv);
				if (i == position) {
					checkedIv.setVisibility(View.VISIBLE);
				} else {
					checkedIv.setVisibility(View.GONE);
				}
				// The row index is stored as the tag so the one shared listener can tell which row
				// was tapped; tapping the third row passes 2 to saveData.
				timeView.setTag(i);
				timeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveData((Integer) v.getTag());
					}
				});
				container.addView(timeView);
			}
		}
	}

	/**
	 * The tapped index goes back under the same key the caller used, so the caller can read it
	 * straight from its onActivityResult data.
	 */
	final void saveData(int position) {
		Intent data = new Intent();
		data.putExtra("deliveryTimeListPosition", position);
		setResult(RESULT_OK, data);
		myFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_delivery_time);
		initArgs();
		initView();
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
		}
	}
}
