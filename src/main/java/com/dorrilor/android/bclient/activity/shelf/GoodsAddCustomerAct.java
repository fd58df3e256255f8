/*
 * Lets the user add a custom product with a name, a price and one picture, and upload it in a
 * single multipart request. Picking a picture takes two round trips through onActivityResult. The
 * gallery or camera result arrives under CROP and goes to dealWithGetPicResult, which starts a
 * 120x120 crop. The crop result arrives under CROP_ACTION and goes to dealWhithCropResult, which
 * stores the bitmap field. commit checks the inputs and calls commitToSever. The upload listener
 * hands the response to dealWithUploadResult, which closes the screen with RESULT_OK when the JSON
 * "code" is "0".
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.utill.ImageUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加自定义商品界面
 */
public class GoodsAddCustomerAct extends PhotoBaseActivity {
	private ImageView icon;
	private Button choosePicBtn, commitBtn;
	private TextView titleTv;
	private EditText goodsNameEdit, goodsPriceEdit;
	private List<String> list, specsList;
	private Spinner spinner;
	/**
	 * Category id read from the "category_id" intent extra in initArgs and sent to the server as
	 * "sort_id".
	 */
	private String category_id;//大的种类ID
	/**
	 * Request code under which the crop result returns; onActivityResult sends it to
	 * dealWhithCropResult.
	 */
	private final int CROP_ACTION = 1007;// 裁剪
	/**
	 * Request code for both the gallery pick and the camera capture, so both sources share one
	 * result path.
	 */
	private final int CROP = 1011;// 获取图片（手机拍照或从相册中获取图片）
	private HorizontalScrollView horizontalScrollView;

	private Button rank1Btn, rank2Btn, rank3Btn;
	private EditText rank1Et, rank2Et, rank3Et;
	private TextView rank1Tv, rank2Tv, rank3Tv;
	private String[] etStr, tvStr;
	/**
	 * Set only from a crop result; commit refuses to submit while it is null, and commitToSever
	 * encodes it as the uploaded JPEG.
	 */
	private Bitmap bitmap;
	private String spec;
	/**
	 * Overwritten in initArgs, so logs from this screen use the later tag.
	 */
	private String LOG_TAG = "CommitGoodsAct";
	
	/**
	 * Name of the camera capture file: the current time in milliseconds followed by ".jpg".
	 */
	String tempName ;
	/**
	 * 提交商品
	 */
	public void commit() {
		// Trimmed, so a name or price made only of spaces counts as empty.
		String title = goodsNameEdit.getText().toString().trim();
		String price = goodsPriceEdit.getText().toString().trim();
		if (StringUtill.isEmpty(title)) {
			showToast("请输名称");
			return;
		}
		if (StringUtill.isEmpty(price)) {
			showToast("请输入价格");
			return;
		}
		// Only the exact text "0" is rejected here.
		if (price.equals("0")) {
			showToast("价格不能为0");
			return;
		}
		if (bitmap == null) {
			showToast("请先为该商品选择一张图片");
			return;
		}
		commitToSever(title, price);
	}

	/**
	 * 提交到服务器
	 * 
	 * @param title
	 *            名称
	 * @param price
	 *            价格
	 */
	public void commitToSever(String title ,String price) {
		RequestParams params = new RequestParams();
		params.put("price",price );
		params.put("title", title);
		params.put("sort_id", category_id);
		// The store id comes from the logged-in account returned by checkLogin().
		params.put("store_id", checkLogin().getStore_id());
		params.put("type","custom");
		//把bitmap转化为inputStream
		params.put("fileField",
		ImageUtill.Bitmap2InputStream(bitmap, 100), new Date().getTime() + ".jpg");
		// onStart shows the progress dialog and onFialure hides it with a retry toast; on success
		// the dialog is hidden in dealWithUploadResult.
		netWorkUtill.uploadFile(params, new UpLoadListener() {
			@Override
			public void onSuccess(String result) {
				dealWithUploadResult(result);
			}
			public void onStart() {
				progressDialog.show();
			}
			public void onFialure() {
				progressDialog.dismiss();
				showToast("失败，请重试");
			}
		}, new Constant().saveCustomProductUrl);
	}

	/**
	 * 处理提交之后的结果
	 */
	public void dealWithUploadResult(String result) {
		// Dismissed first, so the dialog closes whatever the result, even when the JSON cannot be
		// parsed.
		progressDialog.dismiss();
		Constant.printLog(LOG_TAG, "提交返回结果", result);
		try {
			JSONObject object = new JSONObject(result);
			// getString throws when "code" or "msg" is missing; the catch below then only prints
			// the trace and no toast is shown.
			String code = object.getString("code");
			String msg = object.getString("msg");
			if (code.equals("0")) {
				// The bitmap is released only on success, just before the screen closes, once the
				// icon no longer shows it.
				icon.setImageBitmap(null);
				bitmap.recycle();
				showToast("提交成功");
				progressDialog.dismiss();
				// RESULT_OK tells the calling screen that a product was added.
				setResult(Activity.RESULT_OK);
				finish();
			}else {
				// On a non-zero code the screen stays open and keeps the bitmap, so the user can
				// submit again.
				showToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理裁剪之后的图片
	 */
	public void dealWhithCropResult(Intent data) {
		Bitmap bitmap = null;
		// The crop result may carry either a file Uri or an inline bitmap in the "data" extra. The
		// file is tried first, and the extra only if decoding gives null. If both are absent the
		// field becomes null and commit will ask for a picture again.
		Uri uri = data.getData();
		if (uri != null) {
			bitmap = BitmapFactory.decodeFile(uri.getPath());
		}
		if (bitmap == null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				bitmap = (Bitmap) bundle.get("data");
			}
		}
		this.bitmap = bitmap;
		icon.setImageBitmap(bitmap);// 设置照片
	}

	/**
	 * 获取图片之后处理
	 */
	public void dealWithGetPicResult(Intent data) {

		Uri picUri;
		// A gallery pick returns a data Uri. The camera returns none, so the photo is read from
		// external storage under the name saved as "tempName" in the "temp" preferences.
		if (data != null && data.getData() != null) {
			picUri = data.getData();
			Constant.printLog(LOG_TAG, "拍照获得的图片Uri", picUri.getPath());
		}else {//等于null时使用拍照保存的临时文件
			System.out.println("File");
			SharedPreferences preferences = getSharedPreferences("temp",
					MODE_PRIVATE);
			String name = preferences.getString("tempName", "");
			picUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), name));
		}
		// Starts a 120x120 crop whose result comes back under CROP_ACTION.
		cropImage(picUri, 120, 120, CROP_ACTION);
	}

	@Override
	public void initArgs() {
		super.initArgs();
		list = new ArrayList<String>();
		LOG_TAG = "CommitCustomerGoodsAct";
		category_id = getIntent().getStringExtra("category_id");
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initView() {
		super.initView();
		// The rank and spinner areas are INVISIBLE and still take up space, while the price
		// layout, the rank scroller and the second spid label are GONE.
		findViewById(R.id.rl_rank).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_spinner).setVisibility(View.INVISIBLE);
		icon = (ImageView) findViewById(R.id.iv_goods_icon);
		goodsNameEdit = (EditText) findViewById(R.id.et_goods_name);
		goodsPriceEdit = (EditText) findViewById(R.id.et_goods_price);
		choosePicBtn = (Button) findViewById(R.id.btn_choose_pic);
		commitBtn = (Button) findViewById(R.id.btn_commit);
		choosePicBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		ImageView leftIcon = (ImageView) findViewById(R.id.my_serch_top_iv);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(R.drawable.back_icon);
		leftIcon.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.my_serch_top_content_edit);
		titleTv.setText("添加自定义商品");
		
		rank1Tv = (TextView) findViewById(R.id.tv_rank_name_one);
		rank2Tv = (TextView) findViewById(R.id.tv_rank_name_two);
		rank3Tv = (TextView) findViewById(R.id.tv_rank_name_three);
		rank1Et = (EditText) findViewById(R.id.et_rank_one);
		rank2Et = (EditText) findViewById(R.id.et_rank_two);
		rank3Et = (EditText) findViewById(R.id.et_rank_three);
		rank1Btn = (Button) findViewById(R.id.btn_rank_one);
		rank2Btn = (Button) findViewById(R.id.btn_rank_two);
		rank3Btn = (Button) findViewById(R.id.btn_rank_three);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_rank);
		LinearLayout priceLayout = (LinearLayout) findViewById(R.id.ll_price);
		TextView textViewSpid = (TextView) findViewById(R.id.tv_spid);
		TextView textView2 = (TextView) findViewById(R.id.tv_spid_2);
		priceLayout.setVisibility(View.GONE);
		horizontalScrollView.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
	}

	/**
	 * 监听回调的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so any earlier bitmap is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CROP:
				dealWithGetPicResult(data);
				break;
			case CROP_ACTION:
				dealWhithCropResult(data);
				break;
			}
		}

	}

	/**
	 * 监听点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_choose_pic:
			showChooseDialog();
			break;
		case R.id.btn_commit:
			commit();
			break;
		case R.id.my_serch_top_iv:
			finish();
		}
	}

	/**
	 * 监听Actvitiy的创建，进行初始化操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customer_goods);
		// initArgs runs before initView, after the layout has been set.
		initArgs();
		initView();
	}

	/**
	 * 显示对话框，让用户选择照片来源：拍照获得或从相册获得
	 */
	public void showChooseDialog() {
		globalDialogBuilder.setTitle("选择照片")
				.setMessage("请选择获取照片方式")
				.setPositiveButton("从相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getLocalPic(CROP);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A fresh time-based name per capture, so earlier photos are not
						// overwritten.
						tempName = String.valueOf(new Date().getTime() + ".jpg");
						takePhtoto(tempName, CROP);
					}
				}).create().show();
	}
}
