package db;

/**
 * Alarm row; every field is a String, so each one is stored as a TEXT column.
 */
public class AlarmDB extends Entity {

	public String alarmTime;
	public String categoryId;
	public String isOnTime ="0"; //0:setting 1:ontime
    public String valid = "1";   //0:不支持    1：支持
    
    public String type = "";  //用于小部件计算要笔记个数。 da一天    go一个月以后     wa一周后
	
}
