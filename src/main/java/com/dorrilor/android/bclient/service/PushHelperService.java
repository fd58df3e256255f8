/*
 * Runs as a sticky background service that, when started with a saved user whose store id is
 * non-empty, sends one order-check request per start and, when the reply signals success, plays a
 * sound at full media volume and posts a notification that opens MainActivity. onStartCommand
 * reads the user, sets storeId and calls checkNewOrder, which sends request 1029 from a new worker
 * thread running its own Looper. The reply arrives in onSuccess or onFail, which quit that Looper.
 * The player and notification manager are kept in fields and reused across checks.
 */
package com.dorrilor.android.bclient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class PushHelperService extends Service implements MyReceiveDataListener{
	
	private NotificationManager notificationManager;
	private Notification notification;
	NetWorkUtill networkUtil;
	private UserBean userInfo;
	/**
	 * Stays empty unless the saved user has a non-empty store id; checkNewOrder sends it as
	 * store_id.
	 */
	String storeId = "";
	private long lastCheckTime = 0;
	private long lastAlertTime = 0;
 
	/**
	 * 
	 * 功能：检查新订单
	 */
	private void checkNewOrder(){ 
		lastCheckTime = System.currentTimeMillis();  
		
		Log.i("PushHelperService", "  --service check new order --  "+lastCheckTime);

		new Thread(){
			public void run() {
				
				// Looper.prepare gives this worker thread a message queue, and loop() below blocks
				// here to process it, so anything the request posts back to this thread can run.
				// onSuccess or onFail quits it, which ends the thread.
				Looper.prepare();
				
				// Created by the first worker thread that finds it null, then reused by later
				// checks.
				if(networkUtil == null)
					networkUtil = new NetWorkUtill();
				
				GetParamsUtill paraUtill = new GetParamsUtill();

				paraUtill.addParam("store_id", storeId);

				// 1029 is the request code handed back as what in onSuccess, which only alerts for
				// that value; this service is the listener.
				networkUtil.requestString(paraUtill.getParams(), PushHelperService.this, 1029, new Constant().checkUpdateOrderUrl, "每5分钟获取新订单返回结果");
					
				Looper.loop();
					
			};
		}.start();
	}

	private AudioManager audioManager;
     private void setMaxVolume() {
           if (audioManager == null)
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
           int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
           // Flags 0 sets the stream to its maximum without showing the volume UI.
           audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
     }

	private MediaPlayer mediaPlayer;
	public void playAlert() {
		
		setMaxVolume();
		
		try {
			// The previous player is released before a new one is made, so repeated alerts hold
			// only one player.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer  = MediaPlayer.create(this, R.raw.m);
			mediaPlayer.start();

			Log.i("PushHelperService", "  --service MediaPlayer start --  ");

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					try {
						mp.release();
						// The field is cleared only if it still points at this player, so a newer
						// player from a later alert is kept.
						if (mp == mediaPlayer) {
							mediaPlayer = null;
						}
					} catch (Exception e) {}
					
					// Returning false leaves the error unhandled, so MediaPlayer goes on to call a
					// completion listener if one is set.
					return false;
				}
			});
		} catch (IllegalStateException e) {}
	}

	public void showNotification(Context context){
		//创建一个notification 
		notification= new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher1)
                .setContentText("您有新的订单请注意查收")
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{500,1500,1000,2000})
                .setContentTitle("订单提示")
                .setAutoCancel(true)
                .setLights(1, 1000, 1000) 
                .getNotification();  
		
		Intent notificationIntent = new Intent(context,MainActivity.class);
		// NEW_TASK lets the activity start from a service context; CLEAR_TOP reuses an existing
		// MainActivity by clearing activities above it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
		                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		
		if(notificationManager == null)
			notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		

		// The fixed id 0 makes each new alert replace the previous notification instead of
		// stacking.
		notificationManager.notify(0,notification);
	} 

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Stops and frees the player so its audio does not outlive the service.
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		
		// 销毁时重新启动自身
		startService(new Intent(this, PushHelperService.class));
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		userInfo = SharedPreferenceUtill.getInstance(this).getUserInfoFromLoal();
		
		// Without a saved user or store id no check runs, yet the service still stays sticky.
		if(userInfo != null && !StringUtill.isEmpty(userInfo.getStore_id())){
			storeId = userInfo.getStore_id();

			checkNewOrder();
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand and runs another check.
		return START_STICKY;
	} 

	@Override
	public void onSuccess(int what, String resultCode, String resultInfo, Object data) {
		// Alerts only when the code is "0" and the payload text is "success"; any other reply just
		// ends the thread.
		if(what == 1029 && "0".equals(resultCode) && "success".equals(data.toString())){

			playAlert();
			
			showNotification(this);
		}
		// 本次检查已返回，结束检查线程的消息循环
		Looper.myLooper().quit();
	}

	@Override
	public void onFail(String resultInfo) {
		// Failures are silent; quitting ends the worker thread so a failed check leaves no thread
		// behind.
		Looper.myLooper().quit();
	}
}
