/*
 * Compares a given moment with the current time at minute precision: both are formatted as
 * "yyyy-MM-dd HH:mm" and parsed back, so seconds are dropped before the comparison.
 */
package tool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTool {

	// 比较localData和当前时间 dt1在dt2前 return -1, 在dt2后return 1
	// 相等情况return 0
	public static int compareData(String localData) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date data = Calendar.getInstance().getTime();
		String currentString = df.format(data);
		try {
			Date dt1 = df.parse(localData);
			Date dt2 = df.parse(currentString);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println(localData + "在" + currentString + "后");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println(localData + "在" + currentString + "前");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return Integer.MAX_VALUE;
	}

	// dt1在dt2前 return -1, 在dt2后return 1
	// 相等情况return 0
	public static int compareData(Date localDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date data = Calendar.getInstance().getTime();
		String currentString = df.format(data);
		String localDateString = df.format(localDate);
		try {
			Date dt1 = df.parse(localDateString);
			Date dt2 = df.parse(currentString);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2后");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2前");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return Integer.MAX_VALUE;
	}

}
