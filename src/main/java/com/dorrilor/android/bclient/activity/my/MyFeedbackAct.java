/*
 * Collects a feedback text and photos from the camera, then submits them. showChooseDialog names a
 * new temp file and starts the camera. onActivityResult hands successful camera or gallery results
 * to dealWithGetPicResult, which compresses the image into that temp file, appends its name to
 * picUrls and fills the next thumbnail. picNum counts the thumbnails and gates the add button.
 * commit resolves picUrls back to file paths and attaches each as feedback_picN, then closes the
 * screen when the JSON reply's code is "0".
 */
package com.dorrilor.android.bclient.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.FileUtill;
import com.dorrilor.android.bclient.utill.ImageUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Feedback form. It uploads the text, device and app details, and up to four photos as one
 * multipart request through NetWorkUtill.
 */
public class MyFeedbackAct extends PhotoBaseActivity {



    private EditText act_feedback_des;
    private EditText act_feedback_mobile;
    private LinearLayout act_feedback_pic_ll;
    private ImageView act_feedback_add_pic1;
    private ImageView act_feedback_add_pic2;
    private ImageView act_feedback_add_pic3;
    private ImageView act_feedback_add_pic4;

    /**
     * Name of the current photo file, set from the current time in milliseconds each time the
     * camera is chosen. dealWithGetPicResult reads it, so it must be set before a result arrives.
     */
    String tempName;
    /**
     * Number of thumbnails shown, from 0 to 4; it selects the next ImageView slot, and onClick
     * refuses new picks at 4.
     */
    private int picNum = 0;
    /**
     * Temp file names joined by FileUtill.appentStr; commit turns them back into paths with
     * FileUtill.getRealPaths.
     */
    private String picUrls ="";
    /**
     * Request codes that onActivityResult matches to route results; only the camera and gallery
     * codes are handled there.
     */
    private final int GET_PIC_FROM_CAMERA = 2011;
    private final int GET_PIC_FROM_LOCAL = 2012;
    private final int CROP_ACTION = 2017;
    private final int CROP = 2018;
    private Bitmap bitmap;
    
    /**
     * Reads versionName from the package manager; any failure yields an empty string, and the
     * field is still sent.
     */
    private String getAppVersion(){
    	String versionName = "";
        try {
        	versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
    
    public void commit(){
    	String des = act_feedback_des.getText().toString().trim();
    	// Only the description is required, and text made only of whitespace counts as empty after
    	// trim.
    	if(StringUtill.isEmpty(des)){
    		showToast("意见不能为空哦");
    		return;
    	}
		progressDialog.show();
        RequestParams params = new RequestParams();
		params.put("platform", "android");
    	params.put("avostoken", AVInstallation.getCurrentInstallation().getInstallationId());
    	params.put("mobile", checkLogin().getMobile());
		params.put("content", des);
		params.put("app_version", getAppVersion());
		params.put("device_model", Build.MODEL);
		params.put("device_version", Build.VERSION.RELEASE);
		List<String> paths = FileUtill.getRealPaths(picUrls);//获取本地照片路径
		//准备上传
		if(picNum >0 && paths.size() >0){
			try{
				for(int i =0;i<paths.size();i++){
					params.put("feedback_pic"+i, new File(paths.get(i)));
				}
				
			}catch(Exception e){
			}
		}
		
		Constant.reservedB(LOG_TAG, "要提交的参数", params.toString());
    	netWorkUtill.uploadFile(params, new UpLoadListener() {
			
			@Override
			public void onSuccess(String result) {
				// Any reply ends the wait. The body must be JSON with string fields code and msg;
				// a body that fails to parse is ignored, and the screen stays open.
				progressDialog.dismiss();
				 try
	        		{
	        			JSONObject jsonObject = new JSONObject(result);
	        			String code = jsonObject.getString("code");
	        			String msg = jsonObject.getString("msg");
	        			Constant.reservedB(LOG_TAG, "意见反馈 --> ", msg);
	        			if(code.equals("0")){
	        				showToast("提交成功");
	        				myFinish();
	        			}else{
	        				showToast(msg);
	        				return;
	        			}

	        		}catch(Exception e)
	        		{
	        		}
				
			}

			@Override
			public void onFialure() {
				progressDialog.dismiss();
				showToast("提交失败,请重试");
			}

			@Override
			public void onStart() {
				progressDialog.show();
			}
		}, new Constant().feedbackUrl);
    }
    
  
	//获取图片后处理方法
    public void dealWithGetPicResult(Intent data,int requestCode){

		// Both branches write the compressed copy to the file named by tempName, which is uploaded.
		String tempFile = FileUtill.getRealPath(tempName);
		String imgPath = null;
    	// Thumbnails show this original uri. The camera returns no intent; its photo is where
    	// takePhtoto put it.
    	Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
		switch(requestCode){
			case GET_PIC_FROM_LOCAL:
				imgPath = getPathFromIntent(data);//将设备的FILEPATH转为真实路径
				break;
			case GET_PIC_FROM_CAMERA:
				imgPath = uri.getPath();
				break;
			default:
				break;
		}
		// Compresses the picked image into tempFile with 500 by 500 as the target size; the upload
		// later reads this copy, not the original.
		ImageUtill.getImageUtill(this).compressOldBitmap(imgPath,tempFile,500,500);

		// Records the temp name rather than imgPath, so commit uploads the compressed copy.
		picUrls = FileUtill.appentStr(picUrls, tempName);
		Constant.reservedB(LOG_TAG,"回传的图片路径",imgPath);
		act_feedback_pic_ll.setVisibility(View.VISIBLE);
    	// Each result fills the next empty slot and increments picNum; case 3 fills the last slot,
    	// and beyond it no thumbnail is shown.
    	switch(picNum){
    	case 0:
    		act_feedback_add_pic1.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage(uri.toString(), act_feedback_add_pic1);
    		picNum ++;
    		break;
    	case 1:
    		act_feedback_add_pic2.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage(uri.toString(), act_feedback_add_pic2);
    		picNum ++;
    		break;
    	case 2:
    		act_feedback_add_pic3.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage(uri.toString(), act_feedback_add_pic3);
    		picNum ++;
    		break;
    	case 3:
    		act_feedback_add_pic4.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage(uri.toString(), act_feedback_add_pic4);
    		picNum ++;
    		break;
    	}
    	
    }
    
    

	@Override
	public void initArgs() {
		super.initArgs();
		

	}

	@Override
	public void initView() {
		this.initTitle(R.drawable.backicon, 0, "意见反馈", "", 0);
		TextView rightBtn = (TextView) findViewById(R.id.top_bar_right_btn);
		rightBtn.setText("提交");
		rightBtn.setOnClickListener(this);
		this.act_feedback_des=(EditText) findViewById(R.id.act_feedback_des);
		findViewById(R.id.act_feedback_add_pic_btn).setOnClickListener(this);
		this.act_feedback_pic_ll = (LinearLayout) findViewById(R.id.act_feedback_pic_ll);
		this.act_feedback_add_pic1 = (ImageView) findViewById(R.id.act_feedback_add_pic1);
		this.act_feedback_add_pic2 = (ImageView) findViewById(R.id.act_feedback_add_pic2);
		this.act_feedback_add_pic3 = (ImageView) findViewById(R.id.act_feedback_add_pic3);
		this.act_feedback_add_pic4 = (ImageView) findViewById(R.id.act_feedback_add_pic4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks leave picUrls and picNum unchanged.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case GET_PIC_FROM_CAMERA:
			case GET_PIC_FROM_LOCAL:
				dealWithGetPicResult(data,requestCode);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Recycles any held bitmap to free its pixel memory before finishing.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		myFinish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_img:
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			myFinish();
			break;
		case R.id.act_feedback_add_pic_btn:
			// Caps additions at four, matching the four thumbnail slots.
			if(picNum <4){
				showChooseDialog();
			}else{
				showToast("最多上传4张图片哦");
			}
			break;
		case R.id.top_bar_right_btn:
			commit();
			break;
		 
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_feedback);
		this.initArgs();
		this.initView();
	}

	@Override
	public void onFail(String result) {
		progressDialog.dismiss();
		super.onFail(result);
	}

	@Override
	public void onSuccess(int type, String code, String msg, Object data) {
		progressDialog.dismiss();
		super.onSuccess(type, code, msg, data);
		// Only replies of type 1710 get a toast here; the upload in commit reports through its own
		// UpLoadListener.
		if(type== 1710){
			if(code.equals("0")){
				showToast("提交成功");
			}else{
				showToast(msg);
				return;
			}
		}
	}
	
    public void showChooseDialog(){
    	// The dialog offers only the camera, as its negative button.
    	globalDialogBuilder.setTitle("选择照片")
        .setMessage("请选择获取照片方式")
        .setNegativeButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
			 // A fresh millisecond timestamp gives each photo its own temp file name.
			 tempName = String.valueOf(new Date().getTime());
			 takePhtoto(tempName,GET_PIC_FROM_CAMERA);


            }
        }).create().show();
    }
}
