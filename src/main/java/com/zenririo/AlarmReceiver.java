/*
 * Decides, when a scheduled broadcast arrives, whether to show the alarm dialog. It opens the
 * database and starts AlarmActivity only if the alarm still exists, its category is not complete
 * and the current time is close to the alarm's time.
 */
package com.zenririo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.AppContext;

import db.AlarmDB;
import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.EntityRepository;

import entity.Alarm;

import java.util.Calendar;

import tool.AlarmTool;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("广播接收者：onReceive");
		Alarm alarm = (Alarm) intent.getSerializableExtra("alarm");
		//设置当前已注册的数据库表
		EntityRepository.register(CategoryDB.class, CategoryItemDB.class, BoardCategoryDB.class, 
				BoardCategotryItemDB.class, AlarmDB.class);
		AppContext.db_2.open(context);

		Log.i("info", "接收器：" + alarm.autoId);
		if (AlarmTool.getAlarmByAutoId("" + alarm.autoId) != null) {
			Log.i("info", "开始判断清单是否完成");
			if (!AlarmTool.isCategoryComplated("" + alarm.categoryId)) {
				Calendar calendar_now =Calendar.getInstance();
				// Allows 20 s on either side: an alarm set for 10:00:00 shows at 10:00:15 (15000
				// ms) but not at 10:00:25 (25000 ms).
				if(Math.abs(calendar_now.getTimeInMillis()-alarm.calendar.getTimeInMillis())<=20000){
					Log.i("info", "开始准备提醒");
					Intent it = new Intent(context, AlarmActivity.class);
					it.putExtra("alarm", alarm);
					// This flag is needed because a receiver's context is not an activity.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
		}
	}

}
