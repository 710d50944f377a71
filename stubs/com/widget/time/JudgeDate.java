// Stand-in for the wheel picker widget (com.widget.time): tells whether a text is a date.
package com.widget.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** True when the whole text parses as a valid date in the SimpleDateFormat pattern. */
	public static boolean isDate(String date, String format) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return dateFormat.parse(date, position) != null && position.getIndex() == date.length();
	}
}
