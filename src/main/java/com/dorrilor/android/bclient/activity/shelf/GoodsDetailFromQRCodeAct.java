/*
 * Shows the product found for a scanned barcode, lets the user fill in or correct its name, price,
 * category and picture, and lists it in the store. initArgs reads the barcode, the store id and
 * the category tree from the intent. It builds a two-pane category dialog, with parent categories
 * on the left and their children on the right, then requests the product record by barcode. Both
 * network calls report back to onSuccess, told apart by "what": 1022 for the lookup, handled by
 * dealWithGetGoodsDetailAsCodeResult and presentData, and 1023 for the submission. The picture is
 * chosen and cropped the same way as when adding a custom product. sort_id and bitmap are filled
 * either from the server record or by the user, and commit checks both before sending.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.adapter.ActBarCodeCatAdapter;
import com.dorrilor.android.bclient.adapter.ActBarCodeCatRightAdapter;
import com.dorrilor.android.bclient.bean.ActBarCodeBean;
import com.dorrilor.android.bclient.bean.ActBarCodePreCatsMainBean;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ImageUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 根据二维码来的显示商品详情
 */
public class GoodsDetailFromQRCodeAct extends PhotoBaseActivity {
	private EditText nameEt,priceEt;
	private NetWorkUtill networkUtill;
	private ImageView iconIv;
	private TextView barCode;
	Button catBtn;
	private Button choosePicBtn, commitBtn;
	private String code;
	private String store_id;
	private String pic, price, name;
	/**
	 * Product record returned for the barcode; it stays null when the server knows no product, and
	 * its picture URL lets commit go ahead without a new picture.
	 */
	private ActBarCodeBean actBarCodeBean;
	private Bitmap bitmap;
	@SuppressWarnings("rawtypes")
	private List catList;
	private ActBarCodeCatAdapter leftAdapter;
	ActBarCodeCatRightAdapter rightAdapter;
	AlertDialog chooseCatDialog;
	/**
	 * Category id sent as "sort_id"; set from the server record in presentData or from a tap in
	 * the right pane.
	 */
	String sort_id;
	ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean sonBean;
	String tempName ;

	/**
	 * 提交商品
	 */
	public void commit() {
		String title = nameEt.getText().toString();
		String price = priceEt.getText().toString();
		if (StringUtill.isEmpty(title)) {
			showToast("请输入名称");
			return;
		}
		if (StringUtill.isEmpty(price)) {
			showToast("请输入价格");
			return;
		}
		if (price.equals("0")) {
			showToast("价格不能为0");
			return;
		}
		if (StringUtill.isEmpty(sort_id)) {
			showToast("请选择分类");
			return;
		}

		// 商品没有图片且用户也没有选择图片
		if ((actBarCodeBean == null || StringUtill.isEmpty(actBarCodeBean.getPic_url()))
				&& bitmap == null) {
			showToast("请选择图片");
			return;
		}
		// Shown here and dismissed in onSuccess or onFail when the submission returns.
		progressDialog.show();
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
	public void commitToSever(String title, String price) {
		RequestParams params = new RequestParams();
		params.put("store_id", store_id);
		params.put("sort_id", sort_id);
		params.put("title", title);
		params.put("price", price);
		params.put("barcode", code);
		// The file part is added only when the user cropped a new picture.
		if (bitmap != null) {
			params.put("fileField",
					ImageUtill.Bitmap2InputStream(bitmap, 100), new Date().getTime() + ".jpg");
		}

		// This activity is the listener, so the reply reaches onSuccess with what 1023.
		networkUtill.upload(params, this,
				1023,
				new Constant().putDictGoodsUrl, "上架条形码商品返回结果");
	}

	/**
	 * 处理根据条码获得商品详情的结果
	 */
	public void dealWithGetGoodsDetailAsCodeResult(String code, String msg, Object data) {
		
		// Code "0" with null data means the barcode is unknown, so the fields stay empty for
		// manual entry and the user must pick a category.
		if (code.equals("0")) {
			actBarCodeBean = (ActBarCodeBean) data;
			if (actBarCodeBean == null) {
				showToast("没有该商品的信息，请手动输入");
				catBtn.setText("选择分类");
			}else {
				presentData();
			}
			
		}
		else {
			showToast(msg);
		}
	}

	private final int CROP_ACTION = 1007;// 裁剪
	private final int CROP = 1011;// 获取图片（手机拍照或从相册中获取图片）

	/**
	 * 处理裁剪之后的图片
	 */
	public void dealWhithCropResult(Intent data) {
		Bitmap bitmap = null;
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
		iconIv.setImageBitmap(bitmap);// 设置照片
	}
	/**
	 * 获取图片之后处理
	 */
	public void dealWithGetPicResult(Intent data) {

		Uri picUri;
		if (data != null && data.getData() != null) {
			picUri = data.getData();
			System.out.println("Data");
		}else {//等于null时使用拍照保存的临时文件
			System.out.println("File");
			SharedPreferences preferences = getSharedPreferences("temp",
					MODE_PRIVATE);
			String name = preferences.getString("tempName", "");
			picUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), name));
		}
		cropImage(picUri, 120, 120, CROP_ACTION);
	}

	/**
	 * 根据条形码获得商品详情
	 */
	public void getGoodsDetailAsCode() {
		progressDialog.show();
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.addParam("barcode", code);
		paramsUtill.addParam("store_id", store_id);
		// The reply is parsed into an ActBarCodeBean and delivered to onSuccess with what 1022.
		networkUtill.requestObject(paramsUtill.getParams(), this,
				1022,
				new Constant().getDictGoodsUrl, "根据条码获得商品信息返回结果",
				ActBarCodeBean.class);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initArgs() {
		super.initArgs();
		networkUtill = new NetWorkUtill();

		LOG_TAG = "BarCodeActivity";
		code = getIntent().getStringExtra("code");
		store_id = getIntent().getStringExtra("store_id");
		// Requires a "listBean" extra holding an IntentListBean.
		catList = ((IntentListBean) getIntent().getExtras().getSerializable(
				"listBean")).getList();

		// A child tap sets sort_id and sonBean, marks isModi, closes the dialog and shows the
		// child's name on the category button.
		rightAdapter = new ActBarCodeCatRightAdapter(this, new MyOnItemClickListener() {
			@Override
			public void onItemClick(Object item) {
				isModi=true;
				sonBean = (ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean) item;
				sort_id = sonBean.getSort_id();
				chooseCatDialog.dismiss();
				catBtn.setText(sonBean.getSort_name());
			}
		});
		// A parent tap swaps the right pane to that parent's children, or empties it when the
		// parent has none.
		leftAdapter = new ActBarCodeCatAdapter(this, new MyOnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(Object item) {
				ActBarCodePreCatsMainBean bean = (ActBarCodePreCatsMainBean) item;
				List<ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean> childCats = bean
						.getChild();
				if (childCats != null) {
					rightAdapter.setList(childCats);
				} else {
					rightAdapter.clear();
				}
			}
		});
		leftAdapter.setList(catList);
		@SuppressWarnings("unchecked")
		List<ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean > childCats = ((ActBarCodePreCatsMainBean) catList
				.get(0)).getChild();
		if (childCats!=null) {

			rightAdapter.setList(childCats);
		}

		View chooseCatView = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose_cat, null, false);
		ListView leftList = (ListView) chooseCatView
				.findViewById(R.id.lv_cat_goods_left);
		ListView rightList = (ListView) chooseCatView
				.findViewById(R.id.lv_cat_goods_right);
		rightList.setAdapter(rightAdapter);
		leftList.setAdapter(leftAdapter);
		// Built once here and reused on every showChooseCatDialog call.
		chooseCatDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(chooseCatView)
				.create();

		// The barcode lookup starts as the last step of initArgs.
		getGoodsDetailAsCode();
	}

	@Override
	public void initView() {
		super.initView();
		ImageView leftIcon = (ImageView) findViewById(R.id.iv_qrcode_back);
		leftIcon.setImageResource(R.drawable.back_icon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.tv_qrcode_title);
		titleTv.setText("商品详情");
		barCode = (TextView) findViewById(R.id.tv_goods_code);
		catBtn = (Button) findViewById(R.id.btn_goods_cat);
		catBtn.setOnClickListener(this);
		barCode = (TextView) findViewById(R.id.tv_goods_code);
		barCode.setText("条码：" + code);
		nameEt = (EditText) findViewById(R.id.et_qrcode_goods_name);
		priceEt = (EditText) findViewById(R.id.et_qrcode_goods_price);
		commitBtn = (Button) findViewById(R.id.btn_qrcode_commit);
		choosePicBtn = (Button) findViewById(R.id.btn_qrcode_choose_pic);
		choosePicBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		nameEt.setText(name);
		priceEt.setText(price);
		iconIv = (ImageView) findViewById(R.id.iv_goods_detail);
	}

	boolean isModi=false;
	/**
	 * 监听回调的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_goods_cat:
			showChooseCatDialog();
			break;
		case R.id.btn_qrcode_choose_pic:
			showChoosePicDialog();
			break;
		case R.id.btn_qrcode_commit:
			commit();
			break;
		case R.id.iv_qrcode_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_from_qrcode);
		initArgs();
		initView();
	}

	@Override
	public void onFail(String msg) {
		// Covers both the lookup and the submission, so the progress dialog closes either way.
		progressDialog.dismiss();
		showToast("网络不好哦~");
		super.onFail(msg);
	}

	@Override
	public void onSuccess(int what, String code, String msg, Object backObj) {
		super.onSuccess(what, code, msg, backObj);
		// Dismissed before dispatch, so both request results leave the dialog closed.
		progressDialog.dismiss();
		if (what == 1022) {
			//获得详情
			dealWithGetGoodsDetailAsCodeResult(code, msg, backObj);
		}
		if (what == 1023) {
			if (code.equals("0")) {

				progressDialog.dismiss();
				showToast("上架成功");
				// Disabling the button blocks a second submission before the screen finishes.
				commitBtn.setEnabled(false);

				finish();
			} else {
				showToast(msg);
			}
		}
	}
	/**
	 * 展示数据
	 */
	public void presentData(){
		// Taking the category from the record lets commit's category check pass without a user
		// choice.
		sort_id = actBarCodeBean.getSort_id();
		nameEt.setText(actBarCodeBean.getTitle());
		priceEt.setText(actBarCodeBean.getPrice());
		// When the record has a picture, the pick button is hidden, so bitmap stays null and the
		// submission sends no file.
		if (!actBarCodeBean.getPic_url().equals("")) {
			choosePicBtn.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(actBarCodeBean.getPic_url(), iconIv);
		// An empty category name leaves the choice to the user; otherwise the record's category is
		// locked by disabling the button.
		if (actBarCodeBean.getSort_name().equals("")) {
			catBtn.setText("选择分类");
		}else {
			catBtn.setEnabled(false);
			catBtn.setText(actBarCodeBean.getSort_name());
		}
	}

	/**
	 * 显示选择种类对话框
	 */
	public void showChooseCatDialog() {
		chooseCatDialog.show();
	}
	/**
	 * 显示对话框，让用户选择照片来源：拍照获得或从相册获得
	 */
	public void showChoosePicDialog() {
		globalDialogBuilder.setTitle("选择照片")
				.setMessage("请选择获取照片方式")
				.setPositiveButton("从相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both photo sources use the CROP request code, so their results follow
						// one path.
						getLocalPic(CROP);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A fresh time-based file name per capture, matching how the
						// custom-product screen names its photos.
						tempName = String.valueOf(new Date().getTime() + ".jpg");
						takePhtoto(tempName, CROP);
					}
				}).create().show();
	}
}
