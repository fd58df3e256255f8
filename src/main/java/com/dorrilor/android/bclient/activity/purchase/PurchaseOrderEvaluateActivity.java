/*
 * Collects a one-to-five star rating for each of three aspects of a purchase order, plus optional
 * text, and posts them with the order id taken from the launching intent. Star rows are built in
 * initView, and each tap goes to refreshStarView, which lights stars, stores the count in the
 * matching field and marks the form as touched. Leaving by back or by the title button goes
 * through checkChange, which exits at once for an untouched form and otherwise shows a dialog.
 * commit sends request 1063, and onSuccess sets RESULT_OK and closes only when the server returns
 * "0".
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;

public class PurchaseOrderEvaluateActivity extends BaseActivity {

	private String orderId;

	private LinearLayout serviceStarLayout, deliverStarLayout, qualityStarLayout;
	/**
	 * -1 means not yet rated. commit refuses to send while any of the three is still negative, and
	 * refreshStarView sets each of them to a value from 1 to 5.
	 */
	private int serviceStarNum = -1, deliverStarNum = -1, qualityStarNum = -1;

	private EditText evaluateEdit;
	/**
	 * Set by any star tap and cleared on submit. Together with a blank text box, it decides
	 * whether leaving needs the confirmation dialog.
	 */
	private boolean changeFlag = false;

	@Override
	public void initArgs() {
		super.initArgs();
		orderId = getIntent().getStringExtra("orderId");

	}

	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.back, 0, "订单评价", "", View.INVISIBLE);

		serviceStarLayout = (LinearLayout) this.findViewById(R.id.activity_purchase_order_evaluate_service_img_layout);
		deliverStarLayout = (LinearLayout) this.findViewById(R.id.activity_purchase_order_evaluate_deliver_img_layout);
		qualityStarLayout = (LinearLayout) this.findViewById(R.id.activity_purchase_order_evaluate_quality_img_layout);
		initStarViewLayout();

		this.findViewById(R.id.activity_purchase_order_evaluate_commit_btn).setOnClickListener(this);
		evaluateEdit = (EditText) this.findViewById(R.id.activity_purchase_order_evaluate_edt);

	}

	/**
	 * Builds five stars per row. The tag holds the row in its tens digit and the star index in its
	 * units digit (service 10–14, delivery 20–24, quality 30–34), so one shared handler can tell
	 * which row and star was tapped.
	 */
	private void initStarViewLayout() {
		serviceStarLayout.removeAllViews();
		deliverStarLayout.removeAllViews();
		qualityStarLayout.removeAllViews();

		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_star_img_layout, null, false);
			((ImageView) view.findViewById(R.id.view_star_img_layout_iv)).setBackgroundResource(R.drawable.nothing_star);
			view.setTag(i + 10);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshStarView((Integer) v.getTag());
				}
			});
			serviceStarLayout.addView(view);
		}
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_star_img_layout, null, false);
			((ImageView) view.findViewById(R.id.view_star_img_layout_iv)).setBackgroundResource(R.drawable.nothing_star);
			view.setTag(i + 20);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshStarView((Integer) v.getTag());
				}
			});
			deliverStarLayout.addView(view);
		}
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_star_img_layout, null, false);
			((ImageView) view.findViewById(R.id.view_star_img_layout_iv)).setBackgroundResource(R.drawable.nothing_star);
			view.setTag(i + 30);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshStarView((Integer) v.getTag());
				}
			});
			qualityStarLayout.addView(view);
		}
	}

	/**
	 * Lights every star up to and including the tapped one in the tag's row and stores the count.
	 * For example, tag 22 lights delivery stars 0, 1 and 2 and sets deliverStarNum to 22 - 19 = 3.
	 * Tapping the same star again keeps the same rating, so a rated row can't go back to unrated.
	 */
	final void refreshStarView(int tag) {
		// The flag is set before the range check, so even an out-of-range tag counts as a change.
		changeFlag = true;
		if (tag >= 40 || tag < 10) {
			return;
		}
		if (tag < 20) {
			for (int i = 0; i < 5; i++) {
				serviceStarLayout.getChildAt(i).findViewById(R.id.view_star_img_layout_iv)
						.setBackgroundResource((i <= tag - 10) ? R.drawable.some_star : R.drawable.nothing_star);
			}
			serviceStarNum = tag - 9;
		} else if (tag < 30) {
			for (int i = 0; i < 5; i++) {
				deliverStarLayout.getChildAt(i).findViewById(R.id.view_star_img_layout_iv)
						.setBackgroundResource((i <= tag - 20) ? R.drawable.some_star : R.drawable.nothing_star);
			}
			deliverStarNum = tag - 19;
		} else {
			for (int i = 0; i < 5; i++) {
				qualityStarLayout.getChildAt(i).findViewById(R.id.view_star_img_layout_iv)
						.setBackgroundResource((i <= tag - 30) ? R.drawable.some_star : R.drawable.nothing_star);
			}
			qualityStarNum = tag - 29;
		}
	}

	/**
	 * The positive button cancels the evaluation and leaves; the negative one submits the rating.
	 */
	private void showCommitOrderDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否取消评价订单")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myFinish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commit();
					}
				}).create().show();
	}

	/**
	 * Blank means empty after trimming, so text made only of spaces still lets the screen close
	 * without asking.
	 */
	private void checkChange() {
		if (TextUtils.isEmpty(evaluateEdit.getText().toString().trim()) && !changeFlag) {
			myFinish();
		} else {
			showCommitOrderDialog();
		}
	}

	@Override
	public void onBackPressed() {
		checkChange();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_img:
			checkChange();
			break;
		case R.id.activity_purchase_order_evaluate_commit_btn:
			commit();
			break;
		default:
			break;
		}
	}

	/**
	 * The text may be empty; only the three ratings are required.
	 */
	final void commit() {
		if (serviceStarNum < 0 || deliverStarNum < 0 || qualityStarNum < 0) {
			showToast("给我个评分吧");
			return;
		}
		String content = evaluateEdit.getText().toString().trim();
		// Cleared before the reply arrives. If the request then fails, the user stays here, and a
		// later back press with empty text exits without the dialog.
		changeFlag = false;

		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		getParamsUtill.addParam("order_id", orderId);
		getParamsUtill.addParam("service_attitude", serviceStarNum + "");
		getParamsUtill.addParam("delivery_speed", deliverStarNum + "");
		getParamsUtill.addParam("product_quality", qualityStarNum + "");
		getParamsUtill.addParam("content", content);
		// 1063 is the request code that onSuccess switches on to recognise this reply.
		netWorkUtill.requestString(getParamsUtill.getParams(), this, 1063,
				new Constant().purchaseCommentUrl, "采购订单评价返回结果");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which looks up its views by id.
		this.setContentView(R.layout.activity_purchase_order_evaluate);
		initArgs();
		initView();
	}

	@Override
	public void onSuccess(int requestCode, String resultCode, String resultDes, Object object) {
		progressDialog.dismiss();
		super.onSuccess(requestCode, resultCode, resultDes, object);
		switch (requestCode) {
		case 1063:
			// Any other result code keeps the screen open and shows the server's message, so the
			// user can submit again.
			if (resultCode.equals("0")) {
				showToast("评价成功");
				setResult(Activity.RESULT_OK);
				myFinish();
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
		progressDialog.dismiss();
	}

}
