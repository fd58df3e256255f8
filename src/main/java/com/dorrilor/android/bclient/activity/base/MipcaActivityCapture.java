/*
 * Runs a camera barcode scan screen: onCreate reads the store id and list bean from the launching
 * intent and initialises CameraManager, and each onResume opens the camera once a preview surface
 * exists, either at once or from the surfaceCreated callback. A CaptureActivityHandler is made
 * after the camera opens, and onPause quits and drops it and closes the camera, so each resume
 * builds a fresh one. When handleDecode gets a result it beeps and vibrates, then opens the goods
 * detail screen with the decoded text, store id and list bean.
 */
package com.dorrilor.android.bclient.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.shelf.GoodsDetailFromQRCodeAct;
import com.dorrilor.android.bclient.barcode.CameraManager;
import com.dorrilor.android.bclient.barcode.CaptureActivityHandler;
import com.dorrilor.android.bclient.barcode.InactivityTimer;
import com.dorrilor.android.bclient.barcode.ViewfinderView;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.constant.Constant;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera only while null and set back to null in onPause, so getHandler returns
	 * null between a pause and the next camera open.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private String store_id;
	private IntentListBean listBean;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();// 震动和播放提示音
		String resultString = result.getText();
		// An empty decoded text only shows a failure toast, after the beep and vibration above
		// have already run.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "扫码失败~", Toast.LENGTH_SHORT).show();
		} else {// 跳转到商品详情页
			Intent intent = new Intent(MipcaActivityCapture.this,GoodsDetailFromQRCodeAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("code",resultString);
			bundle.putString("store_id", store_id);
			bundle.putSerializable("listBean", listBean);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void initArgs() {
		super.initArgs();
		LOG_TAG = "MipcaActivityCapture";
		store_id = getIntent().getStringExtra("store_id");
		listBean = (IntentListBean) getIntent().getExtras().getSerializable("listBean");
		Constant.printLog(LOG_TAG, "listBean", getIntent().getExtras().getSerializable("listBean").toString());
		// Must run before the CameraManager.get() calls in onPause and initCamera, which onCreate
		// ensures by calling initArgs first.
		CameraManager.init(getApplication());// 初始化摄像头
	}

	@Override
	public void initView() {
		super.initView();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// 返回
		ImageView backView = (ImageView) findViewById(R.id.iv_title_left);
		backView.setImageResource(R.drawable.chevron_left);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MipcaActivityCapture.this.finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, whose findViewById calls would otherwise find no
		// views.
		setContentView(R.layout.camera);
		initArgs();
		initView();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		// The camera is released while paused and reopened by the next onResume.
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, surfaceCreated will not fire again, so the camera is
		// opened directly; otherwise opening waits for that callback.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Null formats and character set are passed unchanged to the CaptureActivityHandler built
		// in initCamera.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(MipcaActivityCapture.this.AUDIO_SERVICE);
		// Silent or vibrate ringer mode turns the beep off for this resume, while vibration stays
		// on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	
	/**
	 * 初始化相机
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (Exception e) {
			globalDialogBuilder.setTitle("提示")
					.setMessage("您的手机未设置拍照权限，请在【设置】--【权限管理】中打开\"示例应用\"的相关权限。")
					.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MipcaActivityCapture.this.finish();
						}
					}).create().show();
			// Returning skips handler creation, so no decoding starts when the camera could not be
			// opened; the dialog's button finishes the activity.
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,decodeFormats, characterSet);
		}
	}

	/**
	 * Vibration length in milliseconds passed to Vibrator.vibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		// mediaPlayer stays null until a resume with the beep enabled prepares it, and is null
		// again if preparing failed; then only vibration runs.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(MipcaActivityCapture.this.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 初始化声音
	 */
	private void initBeepSound() {
		// The player is built once and reused by later resumes.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// The raw resource is read through a descriptor with its offset and length, because
			// setDataSource must be told where the sound lies inside the packaged file.
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A null player makes playBeepSoundAndVibrate skip the beep.
				mediaPlayer = null;
			}
		}
	}

	/**
	 *	声音音量
	 */
	private static final float BEEP_VOLUME = 0.10f;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register for surfaceCreated instead of opening
		// the camera on a surface that is gone.
		hasSurface = false;

	}

}
