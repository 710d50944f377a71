// Stand-in for the wheel picker widget (com.widget.time): the date picker built on the
// WheelViews year, month and day of the inflated layout datepicker.
package com.widget.time;

import android.view.View;

import com.youdao.checklist.R;

import java.util.Calendar;

public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** Screen height in pixels; the text size is taken from it. */
	public int screenheight;

	private final View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public WheelMain(View view) {
		this.view = view;
	}

	/** month counts from 0 as Calendar does, day from 1. */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, daysOfMonth(year, month), "%02d"));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// the number of days follows the year and month shown
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wv_day.setAdapter(new NumericWheelAdapter(1, daysOfMonth(getYear(), getMonth()), "%02d"));
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		if (screenheight > 0) {
			int textSize = screenheight / 100 * 4;
			wv_year.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_day.TEXT_SIZE = textSize;
		}
	}

	public int getYear() {
		return wv_year.getCurrentItem() + START_YEAR;
	}

	/** Counts from 0 as Calendar does. */
	public int getMonth() {
		return wv_month.getCurrentItem();
	}

	/** Counts from 0: the first day of the month is 0. */
	public int getDay() {
		return wv_day.getCurrentItem();
	}

	/** The date shown, as yyyy-MM-dd. */
	public String getTime() {
		return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDay() + 1);
	}

	private static int daysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
