/*
 * Lets a store owner supply three images (avatar, business license and ID card), each from the
 * gallery or the camera with an 8:6 crop, shows them in place and uploads all three with the store
 * id. A tap on one image sets tag to that slot and opens a source dialog. The chosen flow writes
 * into the slot's temp file, and onActivityResult then either displays that file, sends a camera
 * shot on to cropping, or restores the earlier file. The tag, the three slot files and lastFile
 * are shared across this round trip, so one slot is handled at a time.
 */
package com.dorrilor.android.bclient.activity.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MyStoreAuthAct extends BaseActivity{

	@Bind(R.id.imgHead)
	ImageView imgHead;
	
	@Bind(R.id.imgLicense)
	ImageView imgLicense;
	
	@Bind(R.id.imgId)
	ImageView imgId;
	
	@Bind(R.id.titleTv)
	TextView titleTv;
	
	@Bind(R.id.backIv)
	ImageView backIv;
	
	@Bind(R.id.rightBtn)
	Button rightBtn;
	
	private final static int AVATAR_TAG = 1;
	private final static int LICENSE_TAG = 2;
	private final static int IDCARD_TAG = 3;
	
	/**
	 * These are request codes for startActivityForResult. The gallery flow and the crop step both
	 * use REQUEST_CORP, so their results are handled the same way.
	 */
	private final static int REQUEST_GET_PICTURE = 100;
	private final static int REQUEST_CORP = 101;
	private final static int REQUEST_CAMERA = 102;
	
	/**
	 * Holds the slot the current pick belongs to, one of the three *_TAG values. It is 0 before
	 * any image is tapped, and then getTempFile returns null while setNull and displayTempImg do
	 * nothing.
	 */
	private int tag = 0;
	/**
	 * A slot stays null until a pick starts, then holds a temp .jpg in the external cache dir.
	 * uploadImg needs all three to be non-null.
	 */
	private File avatarFile;
	private File licenseFile;
	private File idcardFile;
	/**
	 * The slot's file before the current pick. A cancelled pick, shot or crop puts it back.
	 */
	private File lastFile;
	/**
	 * The crop output size of 800 by 600 reduces to the 8:6 aspect ratio passed with it, so the
	 * crop box and the output agree.
	 */
	private int corpX = 800;
	private int corpY = 600;
	
	public static final int RESULT_OK = Activity.RESULT_OK;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before ButterKnife.bind so the views exist to bind, and bind runs
		// before initView, which uses the bound fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystoreauth);
		ButterKnife.bind(this);
		initArgs();
		initView();
	}

	@OnClick(R.id.imgHead)
	void updateAvatar(){
		tag = AVATAR_TAG;
		showDialog();
	}
	
	@OnClick(R.id.imgLicense)
	void updateLiscense(){
		tag = LICENSE_TAG;
		showDialog();
	}
	
	@OnClick(R.id.imgId)
	void updataIdcard(){
		tag = IDCARD_TAG;
		showDialog();
	}
	
	/**
	 * Clearing the slot first makes getTempFile create a fresh temp file, so the picker's output
	 * goes to a new path and does not overwrite the file still held in lastFile.
	 */
	final void album(){
		setNull();
		Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(tag)));
		//裁剪相关
		intent.putExtra("crop", "true"); 
        intent.putExtra("scale", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 6);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX",corpX);
        intent.putExtra("outputY", corpY);
		// The picker returns with REQUEST_CORP, so its result is shown straight away without a
		// separate crop step.
		startActivityForResult(intent, REQUEST_CORP);
	}
	//摄像头
	final void camera(){
		setNull();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(tag)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK displays nothing and puts the slot's earlier file back.
		if (resultCode == RESULT_OK)
			switch (requestCode) {

			case REQUEST_GET_PICTURE:
				displayTempImg();
				break;
			case REQUEST_CORP:
				displayTempImg();
				break;
			case REQUEST_CAMERA:
				// A camera shot is not shown directly. Its file is passed to the cropper, whose
				// result comes back as REQUEST_CORP.
				startPhotoZoom(Uri.fromFile(getTempFile(tag)));
				break;
			}
		else
			switch (tag) {
			case AVATAR_TAG:
				avatarFile = lastFile;
				break;
			case LICENSE_TAG:
				licenseFile = lastFile;
				break;
			case IDCARD_TAG:
				idcardFile = lastFile;
				break;
			}
	}
	
	private void displayTempImg(){
		if(tag == 0){
			return;
		}
		switch (tag) {
		case AVATAR_TAG:
			// Shows the slot's current file. After a successful pick or crop, that is the temp
			// file given to the intent as EXTRA_OUTPUT.
			ImageLoader.getInstance().displayImage(Uri.fromFile(avatarFile).toString(), imgHead);
			break;
		case LICENSE_TAG:
			ImageLoader.getInstance().displayImage(Uri.fromFile(licenseFile).toString(), imgLicense);
			break;
		case IDCARD_TAG:
			ImageLoader.getInstance().displayImage(Uri.fromFile(idcardFile).toString(), imgId);
			break;

		default:
			break;
		}
	}
	
	private File getTempFile(int tag){
		File file = null;
		switch (tag) {
		case AVATAR_TAG:
			try {
				// A slot that already has a file keeps it. Otherwise the new file's name starts
				// with the current time in milliseconds plus the slot suffix, createTempFile adds
				// its own characters, and the name ends in .jpg. If creation throws, the slot
				// stays null and null is returned.
				if (avatarFile == null)
					avatarFile = File.createTempFile(System.currentTimeMillis()
							+ "avatar_img", ".jpg", getExternalCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
			file = avatarFile;
			break;

		case LICENSE_TAG:
			try {
				if (licenseFile == null)
					licenseFile = File.createTempFile(System.currentTimeMillis()
							+ "license_img", ".jpg", getExternalCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
			file = licenseFile;
			break;

		case IDCARD_TAG:
			try {
				if (idcardFile == null)
					idcardFile = File.createTempFile(System.currentTimeMillis()
							+ "idcard_img", ".jpg", getExternalCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
			file = idcardFile;
			break;

		default:
			break;
		}
		return file;
	}
	
	private void setNull(){
		switch (tag) {
		case AVATAR_TAG:
			avatarFile = null;
			break;
		case LICENSE_TAG:
			licenseFile = null;
			break;
		case IDCARD_TAG:
			idcardFile = null;
			break;

		default:
			break;
		}
	}

	private void showDialog(){
		// Saves the slot's current file before album or camera clears it, so a cancelled flow can
		// restore it. Any tag other than the avatar or license value reads the ID card slot.
		lastFile = tag == AVATAR_TAG ? avatarFile : tag == LICENSE_TAG ? licenseFile : idcardFile;
		globalDialogBuilder.setTitle("提示").setMessage("请选择图片来源").setPositiveButton("相册", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				album();
			}
		}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				camera();
			}
		}).create().show();
	}
	/**
	 *裁剪图片
	 */
	private void startPhotoZoom(Uri uri) {
        // The input is the camera's file, and setNull then makes the output a second new temp
        // file. The crop reads and writes different files, and the slot ends up holding the
        // cropped output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        setNull();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(tag)));
        //裁剪相关
        intent.putExtra("crop", "true"); 
        intent.putExtra("scale", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 6);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", corpX);
        intent.putExtra("outputY", corpY);
        startActivityForResult(intent, REQUEST_CORP);
    }
	
	@OnClick(R.id.save)
	void save(){
		uploadImg();
	}
	
	@OnClick(R.id.service)
	void service(){
		startActivity(new Intent(this,MyContactActivity.class));
	}
	
	@OnClick(R.id.backIv)
	void back(){
		myFinish();
	}

	@OnClick(R.id.rightBtn)
	void example(){
		// The example page URL comes from the cached static info, and an empty string is used when
		// nothing is cached under "staticinfo".
		StaticInfo staticInfo = (StaticInfo) ACache.get(BApplication.getInstance()).getAsObject("staticinfo");
		startActivity(WebViewMainActivity.newIntent(this,staticInfo != null ? staticInfo.getAuth_img_show_url() : "","图片上传示范"));
	}
	
	@Override
	public void initView() {
		super.initView();
		titleTv.setText("商家认证");
		
		backIv.setVisibility(View.VISIBLE);
		backIv.setImageResource(R.drawable.fh2);
		
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("图例");
		
		// Shows the images already on record from the cached store info. If nothing is cached, the
		// image views are left unchanged.
		StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
		if(storeInfo != null){
			ImageLoader.getInstance().displayImage(storeInfo.getAvatar_img_url(), imgHead);
			ImageLoader.getInstance().displayImage(storeInfo.getLisense_img_url(), imgLicense);
			ImageLoader.getInstance().displayImage(storeInfo.getIdcard_img_url(), imgId);
		}
	}
	public void uploadImg(){
		// The upload starts only once all three slots hold a file picked in this session; images
		// shown from the cached store info do not count.
		if(avatarFile == null 
				|| idcardFile == null || licenseFile == null){
			showToast("请按要求上传图片");
			return;
		}
		RequestParams params = new RequestParams();
		String id = SharedPreferenceUtill.getInstance(this).getStoreId();
		params.put("store_id", id);
		try {
			params.put("avatar", avatarFile);
			params.put("lisense", licenseFile);
			params.put("idcard", idcardFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// The progress dialog opens in onStart and closes on success or failure. A reply with code
		// 0 means accepted and closes the screen. Any other code shows the server's msg, or a
		// generic error text when msg is empty.
		netWorkUtill.uploadParams(params, new Constant().setStoreImgUrl,new UpLoadListener() {
			
			@Override
			public void onSuccess(String result) {
				progressDialog.dismiss();
				
				try {
					JSONObject jo = new JSONObject(result);
					int code = jo.getInt("code");
					String msg = jo.getString("msg");
					if(code == 0){
						showToast("上传成功");
						myFinish();
					}else{
						if(!StringUtill.isEmpty(msg))
							showToast(msg);
						else
							showToast("网络错误");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onStart() {
				progressDialog.show();
			}
			@Override
			public void onFialure() {
				progressDialog.dismiss();
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		myFinish();
	}
}
