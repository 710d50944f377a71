/*
 * Static helpers that fetch alarm rows through AppContext.db_2 and wrap each AlarmDB in an Alarm,
 * looked up by category, by row id or all at once. Other helpers switch every alarm of a category
 * between valid and invalid, check whether a category is finished, and format a Calendar as date,
 * time or both. Empty results differ: the single lookups return null when no row is found,
 * getAlarmsNotOnTimeByCategoryId returns null when the database gives null, and getAllAlarms
 * returns an empty list.
 */
package tool;

import app.AppContext;

import db.AlarmDB;
import db.CategoryDB;
import db.Entity;

import entity.Alarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmTool {

	// 获得CategoryId对应的闹钟
	public static ArrayList<Alarm> getAlarmsByCategoryId(String categoryId) {
		// 将子项的内容从数据库中取出来
		ArrayList<Entity> entities = AppContext.db_2.getAlarmsByCategoryId(categoryId);
		ArrayList<Alarm> alarms = new ArrayList<Alarm>();
		for (Entity entity : entities) {
			Alarm alarm = new Alarm((AlarmDB) entity);
			alarms.add(alarm);
		}
		return alarms;
	}

	// 通过CategoryId对应的闹钟得到对应Calendar
	public static ArrayList<Calendar> getCalendarsByCategoryId(String categoryId) {
		ArrayList<Alarm> alarms = getAlarmsByCategoryId(categoryId);
		ArrayList<Calendar> calendars = new ArrayList<Calendar>();
		for (Alarm alarm : alarms) {
			calendars.add(alarm.calendar);
		}
		return calendars;
	}

	/**
	 * 获得CategoryId对应闹钟状态为OnTime的闹钟
	 * 
	 * @param categoryId
	 * @return
	 */
	public static Alarm getAlarmOnTimeByCategoryId(String categoryId) {
		AlarmDB alarmDB = (AlarmDB) AppContext.db_2.getAlarmOnTimeByCategoryId(categoryId);
		Alarm alarm = null;
		if (alarmDB != null) {
			alarm = new Alarm(alarmDB);
		}
		return alarm;
	}

	/**
	 * 获得categoryId对应的状态不为OnTime的闹钟
	 * 
	 * @param categoryId
	 * @return
	 */
	public static ArrayList<Alarm> getAlarmsNotOnTimeByCategoryId(String categoryId) {
		ArrayList<Entity> entities = AppContext.db_2.getAlarmsNotOnTimeByCategoryId(categoryId);
		ArrayList<Alarm> alarms = null;
		if (entities != null) {
			alarms = new ArrayList<Alarm>();
			for (Entity entity : entities) {
				Alarm currAlarm = new Alarm((AlarmDB) entity);
				alarms.add(currAlarm);
			}
		}
		return alarms;
	}

	// 获得所有闹钟
	public static ArrayList<Alarm> getAllAlarms() {
		ArrayList<Entity> entities = AppContext.db_2.getAllAlarms();
		ArrayList<Alarm> alarms = new ArrayList<Alarm>();
		if (entities != null && entities.size() != 0) {
			for (Entity entity : entities) {
				Alarm alarm = null;
				alarm = new Alarm((AlarmDB) entity);
				alarms.add(alarm);
			}
		}
		return alarms;
	}
	
	// 获得闹钟对应的自增id的闹钟
	public static Alarm getAlarmByAutoId(String autoId){
		Alarm alarm = null;
		AlarmDB alarmDB = (AlarmDB) AppContext.db_2.getAlarmByAutoId(autoId);
		if(alarmDB!=null){
			alarm = new Alarm(alarmDB);
		}
		return alarm;
	}
	
	//根据categoryId判断categoryDB的类别是否完成
	public static boolean isCategoryComplated(String categoryId){
		boolean isState = true;
		CategoryDB categoryDB = (CategoryDB) AppContext.db_2.getCategoryByCategoryId(categoryId);
		if(categoryDB!=null){
			isState="true".equals(categoryDB.state)?true:false;
		}
		return isState;
	}
	
	//将categoryId对应的所有闹钟设置为无效
	public static void setAlarmInvalidByCategoryId(String categoryId){
		AppContext.db_2.setAlarmInvalidByCategoryId(categoryId);
	}
	
	//将categoryId对应的所有闹钟设置为有效
	public static void setAlarmValidByCategoryId(String categoryId){
		AppContext.db_2.setAlarmValidByCategoryId(categoryId);
	}

	/**
	 * Uses parts of the pattern that Alarm stores: this gives the date part, getTimeStr gives the
	 * 24-hour hour and minute, such as 14:05, and getDateAndTime gives the full stored form.
	 */
	public static String getDateStr(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	public static String getTimeStr(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(calendar.getTime());
	}

	public static String getDateAndTime(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(calendar.getTime());
	}
}
