/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action,
 * converting the interval from seconds to milliseconds, so 30 gives 30000 ms with the first run
 * due at once. Both methods build an Intent with the same class and action and request code 0.
 * Because of this, the PendingIntent made in stopPollingService matches the one scheduled by
 * startPollingService, and cancel removes it.
 */
package com.dorrilor.android.bclient.utill;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PushUtil {
	
	/**
	 * 
	 * @param seconds 间隔时间
	 * @param cls 你指定的servier
	 * @param action 动作
	 */
	public static void startPollingService(Context context,
			int seconds, Class<?> cls, String action) {
		// 获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// FLAG_UPDATE_CURRENT keeps a single PendingIntent for this class and action, and
		// setRepeating with an equal one replaces the earlier alarm, so calling start again
		// reschedules rather than adding a second alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//触发服务的起始时间，代表从现在开始
		long triggerAtTime = SystemClock.elapsedRealtime();
		//多少时间触发一次
		long interval = 1000 * seconds;
		//使用AlarmManager.ELAPSED_REALTIME，设备休眠时不会被唤醒
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
				interval, pendingIntent);
	}
	
	
	
	/**
	 * 
	 * @param cls
	 * @param action
	 * 
	 * 描述:关闭Service
	 */
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//取消正在运行的服务
		manager.cancel(pendingIntent);
	}
	
}
