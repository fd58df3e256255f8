/*
 * Lets a merchant build a new package from goods already on the shelf, with a picture, a name and
 * a price, and uploads it. The map field keyed by product id holds the picked goods and their
 * counts, and it is the single source for the item rows, the total price and the products string
 * that is sent. Picture handling runs in two steps through onActivityResult: gallery and camera
 * results arrive under CROP and start a crop, and the crop result arrives under CROP_ACTION, which
 * sets bitmap and PHOTO_OK. The upload reply comes back through onSuccess under message code 1032.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ImageUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//套餐添加页面
public class PackagesEditAct extends PhotoBaseActivity implements MyReceiveDataListener {


	/**
	 * Cropped package picture, sent as fileField by commit2Net; null until a crop returns a
	 * picture, and reset to null by a crop that returns none.
	 */
	private Bitmap bitmap;
	private Context context;
	private ImageView layoutBack;
	private TextView layoutTitle;
	private Button saveBtn;
	private LinearLayout beansContainer;
	/**
	 * Request code for crop results; onActivityResult sends it to dealWhithCropResult.
	 */
	private final int CROP_ACTION = 2007;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal_edit);
		context = this;
		initView();
		initArgs();
	}


	@Override
	public void onBackPressed() {
		// The hardware back key closes the screen the same way as the title back icon.
		myFinish();

	}

	@Override
	public void initView() {
		layoutBack = (ImageView) findViewById(R.id.layout_back_iv);
		layoutBack.setVisibility(View.VISIBLE);
		layoutBack.setImageResource(R.drawable.btn_back_selector);
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myFinish();
			}
		});
		layoutTitle = (TextView) findViewById(R.id.layout_title);
		layoutTitle.setText("添加套餐");
		act_setmeal_commit_name = (EditText) findViewById(R.id.act_setmeal_commit_name);
		act_setmeal_commit_price = (EditText) findViewById(R.id.act_setmeal_commit_price);
		act_setmeal_commit_icon = (ImageView) findViewById(R.id.act_setmeal_commit_icon);
		act_set_meal_edit_sumTv = (TextView) findViewById(R.id.act_set_meal_edit_sumTv);
		beansContainer = (LinearLayout) findViewById(R.id.act_set_meal_edit_beansContainer);
		chooseBtn = (Button) findViewById(R.id.act_set_meal_edit_chooseBtn);
		takePhotoBtn = (Button) findViewById(R.id.act_setmeal_commit_takephoto);
		saveBtn = (Button) findViewById(R.id.layout_save);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("保存");
		chooseBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		// Created here, so initView must run before any goods result or save touches this list.
		goodsBeanList = new ArrayList<MainCatBean.GoodsBean>();
	}

	private ImageView act_setmeal_commit_icon;
	private String commitName;
	private String commitPrice;
	private EditText act_setmeal_commit_name;
	private EditText act_setmeal_commit_price;
	private TextView act_set_meal_edit_sumTv;
	private Button chooseBtn, takePhotoBtn;
	private final int RESULT_CODE = 1000;
	private final int GO_CHOSE_GOODS_VIEW = 3001;
	/**
	 * Rebuilt from map's values on each goods pick, so rows lowered to 0 stay in it and still
	 * count toward its size in commit2Net.
	 */
	private List<MainCatBean.GoodsBean> goodsBeanList;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_set_meal_edit_chooseBtn:
				Intent intent = new Intent(this, PackagesAddAct.class);
				Bundle bundle = new Bundle();
				// The goods catalogue this screen was started with, which PackagesSetAct passes
				// under "mainCatBeans"; it is forwarded unchanged to the picker.
				IntentListBean list = (IntentListBean) getIntent().getExtras().getSerializable("mainCatBeans");
				// With nothing on the shelf there is nothing to pick, so the picker is not opened.
				if (ListUtill.isEmpty(list.getList())) {
					showToast("请先上架一些商品");
					return;
				}
				bundle.putSerializable("mainCatBeans", list);
				intent.putExtras(bundle);
				// The picked item comes back to onActivityResult under GO_CHOSE_GOODS_VIEW as the
				// "goodsBean" extra.
				startActivityForResult(intent, GO_CHOSE_GOODS_VIEW);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.act_setmeal_commit_takephoto:
				showChooseDialog();
				break;
			case R.id.layout_save:
				commit2Net();
				break;
		}
	}


	private double sum = 0;


	/**
	 * One entry per product_id, with the quantity in the bean's count. Entries lowered to 0 are
	 * kept, and refreshSumPrice and commit2Net give them no weight.
	 */
	Map<String, MainCatBean.GoodsBean> map = new HashMap<String, MainCatBean.GoodsBean>();
	/**
	 * Set only by refreshSumPrice; commit2Net rejects a package price above it.
	 */
	private double sumPrice;

	/**
	 * Adds count × price over every map entry, parsing each price string with Double.valueOf. For
	 * example, two goods at "12.5" and one at "3" give 28.0, shown as "总价：￥28.00". A total of 0,
	 * for example when every count is lowered to 0, hides the label.
	 */
	final void refreshSumPrice() {
		sumPrice = 0;
		for (Map.Entry<String, MainCatBean.GoodsBean> entry : map.entrySet()) {
			sumPrice += entry.getValue().getCount() * Double.valueOf(entry.getValue().getPrice());
		}
		if (sumPrice == 0.0) {
			act_set_meal_edit_sumTv.setVisibility(View.INVISIBLE);
		} else {
			act_set_meal_edit_sumTv.setVisibility(View.VISIBLE);
			// The pattern always gives two decimals and at least one integer digit, so 0.5 shows
			// as "0.50".
			act_set_meal_edit_sumTv.setText("总价：￥" + new DecimalFormat("#####0.00").format(sumPrice));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through untouched, so a cancelled crop leaves the
		// previous picture and PHOTO_OK as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CROP_ACTION:
					dealWhithCropResult(data);
					// Clearing PHOTO_OK tells commit2Net that a picture has been set; a crop that
					// brings back no picture leaves it set.
					PHOTO_OK = bitmap == null;
					break;
				case CROP:
					dealWithGetPicResult(data);
					break;
				case GO_CHOSE_GOODS_VIEW:
					final MainCatBean.GoodsBean bean = (MainCatBean.GoodsBean) data.getSerializableExtra("goodsBean");
					// Picking a product that is already listed adds 1 to its stored count, and the
					// returned bean then replaces the stored one. Picking item A three times gives
					// count 3.
					if (map.containsKey(bean.getProduct_id())) {
						bean.setCount(map.get(bean.getProduct_id()).getCount() + 1);
						map.put(bean.getProduct_id(), bean);
					} else {
						bean.setCount(1);
						map.put(bean.getProduct_id(), bean);
					}
					// Rows are rebuilt in HashMap iteration order, which is not the order of
					// picking, so rows can change places after a pick.
					List<MainCatBean.GoodsBean> tempList = new ArrayList<MainCatBean.GoodsBean>();
					for (Map.Entry<String, MainCatBean.GoodsBean> entry : map.entrySet()) {
						tempList.add(entry.getValue());
					}
					goodsBeanList.clear();
					goodsBeanList.addAll(tempList);
					if (goodsBeanList.size() != 0) {
						// Every row is dropped and inflated again, so the views always match map
						// after a pick.
						beansContainer.removeAllViews();
						for (int i = 0; i < goodsBeanList.size(); i++) {
							// beanTemp is the same object held in map, so setCount in the row's
							// listeners changes the map entry and the total directly.
							final MainCatBean.GoodsBean beanTemp = goodsBeanList.get(i);
							View view = LayoutInflater.from(this).inflate(R.layout.package_pack_item, null, false);
							ImageView imageView = (ImageView) view.findViewById(R.id.itemPic);
							TextView titleTv = (TextView) view.findViewById(R.id.item_bean_title);
							TextView priceTv = (TextView) view.findViewById(R.id.item_bean_price);
							final TextView countTv = (TextView) view.findViewById(R.id.item_bean_count);
							String imageUrl = beanTemp.getPic_url();
							ImageLoader.getInstance().displayImage(imageUrl, imageView);
							titleTv.setText(beanTemp.getTitle());
							priceTv.setText("￥" + beanTemp.getPrice());
							countTv.setText("数量：" + beanTemp.getCount());
							Button add_btn = (Button) view.findViewById(R.id.item_bean_add_btn);
							final Button remove_btn = (Button) view.findViewById(R.id.item_bean_remove_btn);
							// A row rebuilt at 0 keeps its minus hidden, as the minus that took it
							// there left it.
							remove_btn.setVisibility(beanTemp.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
							add_btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// After a plus press the count is at least 1, so minus is
									// shown again.
									remove_btn.setVisibility(View.VISIBLE);
									int count = beanTemp.getCount();
									countTv.setText("数量：" + (++count));
									beanTemp.setCount(count);
									map.put(beanTemp.getProduct_id(), beanTemp);
									refreshSumPrice();
								}
							});
							remove_btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									int count = beanTemp.getCount();
									// From 1 the count drops to 0 and minus is hidden, so a count
									// can never go below 0. The entry stays in map at 0.
									if (count == 1) {
										remove_btn.setVisibility(View.INVISIBLE);
										countTv.setText("数量：0");
										beanTemp.setCount(0);
										map.put(beanTemp.getProduct_id(), beanTemp);
									} else {
										remove_btn.setVisibility(View.VISIBLE);
										countTv.setText("数量：" + (--count));
										beanTemp.setCount(count);
									}
									map.put(beanTemp.getProduct_id(), beanTemp);
									refreshSumPrice();
								}
							});

							beansContainer.addView(view);
						}
					}
					// Runs after the rebuild so the total includes the newly picked item.
					refreshSumPrice();
					break;
			}
		}
	}

	/**
	 * True while no picture has been set; commit2Net refuses to save while it is true.
	 */
	private boolean PHOTO_OK = true;

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns. For example,
	 * with goods totalling 28.00, price "30" is rejected as above the total, while "28" passes. A
	 * non-empty products list, name and picture are also required, and the price must not be 0.
	 */
	public void commit2Net() {
		commitName = act_setmeal_commit_name.getText().toString().trim();
		commitPrice = act_setmeal_commit_price.getText().toString().trim();
		if (goodsBeanList.size() == 0) {
			showToast("请添加商品");
			return;
		} else if (StringUtill.isEmpty(commitName)) {
			showToast("请设置套餐名称");
			return;
		} else if (StringUtill.isEmpty(commitPrice)) {
			showToast("请设置套餐价格");
			return;
		} else if (Double.valueOf(commitPrice) == 0) {
			showToast("价格不能为0");
			return;
		} else if (sumPrice < Double.valueOf(commitPrice)) {
			showToast("套餐价格不能大于商品总价哦！");
			return;
		} else if (PHOTO_OK) {
			showToast("请设置套餐图片");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("store_id", checkLogin().getStore_id());//店铺ID
		params.put("title", commitName);//套餐名
		StringBuffer products = new StringBuffer();
		// Only entries with a count above 0 are sent, each written as id-count followed by a
		// colon.
		for (Map.Entry<String, MainCatBean.GoodsBean> entry : map.entrySet()) {
			if (entry.getValue().getCount() != 0) {
				products.append(entry.getValue().getProduct_id()).append("-").append(entry.getValue().getCount()).append(":");
			}
		}
		// Cuts off the trailing colon, so A×2 and B×1 are sent as "A-2:B-1".
		params.put("products", products.substring(0, products.lastIndexOf(":")));//商品信息products表示：{“id-数量:id-数量”}
		params.put("price", commitPrice);//套餐售价
		params.put("sort_id", "2ebc30cc5aea68371aa4963ec35bd3c4");//套餐分类id
		if (bitmap != null) {
			// The file name is the current time in milliseconds plus ".jpg".
			params.put("fileField", ImageUtill.Bitmap2InputStream(bitmap, 100), new Date().getTime() + ".jpg");
		}
		String url = new Constant().addPackageUrl;
		// Dismissed again in onFail or onSuccess.
		progressDialog.show();
		// 1032 is passed in and returned to onSuccess, which tells this reply apart from others.
		new NetWorkUtill().upload(params, this, 1032, url, "添加套餐返回结果");
	}

	@Override
	public void onFail(String info) {
		super.onFail(info);
		showToast(info);
		progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int msgCode, String code, String msg, Object object) {

		// The screen closes only when code is "0" and object equals "success". A "0" reply with
		// any other object shows nothing and leaves the screen open.
		progressDialog.dismiss();
		if (msgCode == 1032) {
			if (code.equals("0")) {
				if (object.equals("success")) {
					showToast("添加套餐成功");
					myFinish();
				}
			} else {
				showToast(msg);
			}
		}
	}


	/**
	 * Both choices use request code CROP, so gallery and camera results both reach
	 * dealWithGetPicResult.
	 */
	public void showChooseDialog() {
		new AlertDialog.Builder(context).setTitle("选择照片").setMessage("请选择获取照片方式")
				.setPositiveButton("从相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getLocalPic(CROP);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The camera file is named from the current time in milliseconds and kept
						// in tempName.
						tempName = String.valueOf(new Date().getTime() + ".jpg");
						takePhtoto(tempName, CROP);
					}
				}).create().show();
	}

	private final int CROP = 2011;
	String tempName;

	/**
	 * When data or its Uri is null, the image is taken to be a file under external storage whose
	 * name is stored as "tempName" in the "temp" preferences. The image is cropped to 120×120, and
	 * the crop result returns under CROP_ACTION.
	 */
	public void dealWithGetPicResult(Intent data) {
		Uri uri = null;
		if (data != null && data.getData() != null) {
			uri = data.getData();
			System.out.println("Data");
		} else {
			System.out.println("File");
			SharedPreferences spf = getSharedPreferences("temp", MODE_PRIVATE);
			String fileName = spf.getString("tempName", "");
			uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
		}
		cropImage(uri, 120, 120, CROP_ACTION);
	}

	/**
	 * Reads the image from the file path of the returned Uri first, then falls back to the "data"
	 * extra. If both give nothing, bitmap becomes null and the icon is cleared. data must not be
	 * null.
	 */
	public void dealWhithCropResult(Intent data) {
		Bitmap photo = null;
		Uri uri = data.getData();
		if (uri != null) {
			photo = BitmapFactory.decodeFile(uri.getPath());
		}
		if (photo == null) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				photo = (Bitmap) extra.get("data");
			}
		}
		bitmap = photo;
		act_setmeal_commit_icon.setImageBitmap(photo);
	}

}
