/*
 * Hands alarms to the system AlarmManager so that each one later broadcasts to AlarmReceiver. A
 * start intent carrying an "alarm" extra schedules or cancels that single alarm. A start without
 * one, including a null intent, handles every alarm that AlarmTool returns. In both paths a valid
 * value of "1" sets an RTC_WAKEUP alarm at the alarm's calendar time, and any other value cancels
 * the matching PendingIntent.
 */
package com.zenririo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import entity.Alarm;

import java.util.ArrayList;
import java.util.Date;

import tool.AlarmTool;

public class AlarmService extends Service {

	private AlarmManager alarmManager;

	@Override
	public void onCreate() {
		System.out.println("执行服务里面的onCreate方法");
		super.onCreate();
		// Fetched once here because both scheduling paths in onStartCommand use it.
		alarmManager = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("执行服务里面的onStartCommand方法");
		Alarm alarm = null;
		// The intent is null when the system restarts the service after killing it, and that case
		// falls through to rescheduling every alarm.
		if(intent!=null){
			alarm = (Alarm) intent.getSerializableExtra("alarm");
		}
		if (!(alarm == null)) {
			Intent intentRecevie = new Intent(this, AlarmReceiver.class);
			intentRecevie.putExtra("alarm", alarm);
			System.out.println("alarm.autoId" + alarm.autoId);
			System.out.println("alarm.categoryId" + alarm.categoryId);
			System.out.println("alarm.isOnTime" + alarm.isOnTime);
			System.out.println("alarm.valid" + alarm.valid);
			System.out.println("alarm.calendar" + new Date(alarm.calendar.getTimeInMillis()).toLocaleString());
			// The alarm's own autoId is the request code, so alarms never replace each other, also
			// across new service instances, and a cancel matches the PendingIntent it scheduled.
			PendingIntent pi = PendingIntent.getBroadcast(this, alarm.autoId,
					intentRecevie, PendingIntent.FLAG_ONE_SHOT);
			System.out.println("发送延期的意图："+alarm.calendar.getTimeInMillis());
			if ("1".equals(alarm.valid)) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.calendar
						.getTimeInMillis(), pi);
			} else {
				alarmManager.cancel(pi);
			}
		} else {
			setAllAlarms();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void setAllAlarms() {
		ArrayList<Alarm> alarms = AlarmTool.getAllAlarms();
		for (Alarm alarm : alarms) {
			Intent intentRecevie = new Intent(this, AlarmReceiver.class);
			intentRecevie.putExtra("alarm", alarm);
			// Uses the same request code and intent shape as the single-alarm path, so both paths
			// address the same PendingIntent for each alarm.
			PendingIntent pi = PendingIntent.getBroadcast(this, alarm.autoId,
					intentRecevie, PendingIntent.FLAG_ONE_SHOT);
			if ("1".equals(alarm.valid)) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.calendar
						.getTimeInMillis(), pi);
			} else {
				alarmManager.cancel(pi);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		MyBinder mb = new MyBinder();
		mb.setService(this);
		return mb;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Lets a bound client reach this service instance through getService().
	 */
	class MyBinder extends Binder {
		private AlarmService service;

		public void setService(AlarmService service) {
			this.service = service;
		}

		public AlarmService getService() {
			return this.service;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
