/*
 * Holds one category reminder and converts it to and from its AlarmDB row, storing the time as a
 * minute-precision "yyyy-MM-dd HH:mm" string, so seconds are dropped on save.
 */
package entity;

import db.AlarmDB;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * <b>描述：</b>对应数据库对象AlarmDB的逻辑对象<br>
 */
public class Alarm implements Serializable {
	public int autoId;
	public String categoryId; // 所要保存的待办类别的id
	public Calendar calendar; // 设置闹钟的具体时间
	public String isOnTime; // "true" "false"
	public String valid;// "true" "false" 是否有效

	public Alarm() {
	}

	/**
	 * If alarmTime fails to parse, the stack trace is printed and the calendar keeps the moment of
	 * construction.
	 */
	public Alarm(AlarmDB alarmDB) {
		autoId = alarmDB.autoID;
		categoryId = alarmDB.categoryId;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			calendar.setTime(sdf.parse(alarmDB.alarmTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.calendar = calendar;
		isOnTime = alarmDB.isOnTime;
		valid = alarmDB.valid;
	}

	public AlarmDB toDB() {
		AlarmDB alarmDB = new AlarmDB();
		alarmDB.categoryId = categoryId;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		alarmDB.alarmTime = sdf.format(calendar.getTime());
		alarmDB.isOnTime = isOnTime;
		alarmDB.valid = valid;
		return alarmDB;
	}

	/**
	 * Two alarms are equal when their category ids match and their calendars hold the same
	 * instant; autoId and both flags are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Alarm)) {
			return false;
		}
		Alarm alarm = (Alarm) o;
		if (categoryId.equals(alarm.categoryId)) {
			if (calendar.getTimeInMillis() == alarm.calendar.getTimeInMillis()) {
				return true;
			}
		}
		return false;
	}

}
