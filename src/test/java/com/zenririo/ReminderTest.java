/*
 * Tests a list's reminders end to end: setUp makes a fresh list, openReminders starts the reminder
 * screen with that list's name and id, and the wheel helpers pick a date and time in a dialog and
 * confirm it. Leaving the screen stores the main reminder and any extra ones and starts
 * AlarmService once per reminder. handToService replays those starts into a single kept service,
 * which schedules them in the shadow AlarmManager. ring fires the scheduled alarm and returns the
 * screen the receiver opened, and alert checks that the opened alert vibrates for 2000 ms.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContext;

import com.widget.time.WheelView;
import com.youdao.checklist.R;

import db.AlarmDB;
import db.CategoryDB;
import db.DataLayerTest;
import db.Entity;

import entity.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tool.AlarmTool;

/** A list's reminder opened and read back, setting reminders, a reminder ringing. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private Application app;
	/**
	 * The list each test's reminders belong to, made fresh in setUp.
	 */
	private CategoryDB list;
	/**
	 * Null until the first handToService; a test sets it back to null so the next reminder builds
	 * a new service.
	 */
	private AlarmService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppContext.init(app);
		list = DataLayerTest.newList("买菜");
	}

	/** As GroupExpandActivity's clock starts it. */
	private AlarmSetActivity openReminders() {
		Intent intent = new Intent(app, AlarmSetActivity.class);
		intent.putExtra("groupName", list.categoryName);
		// The category id goes as a String extra, not an int.
		intent.putExtra("categoryId", list.autoID + "");
		return Robolectric.buildActivity(AlarmSetActivity.class, intent).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View openWheels(AlarmSetActivity screen, int row) {
		screen.findViewById(row).performClick();
		// The wheels are in the custom view of the latest alert dialog, so this must run right
		// after the click that opens it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static void confirmWheels() {
		// The positive button applies the wheels, and idling runs whatever that posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Date wheels: a year from the one shown, month from 0, day from 1. */
	private static void pickDate(AlarmSetActivity screen, int yearsOn, int month, int day) {
		View wheels = openWheels(screen, R.id.date_rel);
		WheelView year = (WheelView) wheels.findViewById(R.id.year);
		// The year moves from the current wheel position, so yearsOn 1 is the year after the one
		// shown and -1 the year before.
		year.setCurrentItem(year.getCurrentItem() + yearsOn);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(month);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day - 1);
		confirmWheels();
	}

	private static void pickTime(AlarmSetActivity screen, int hour, int minute) {
		View wheels = openWheels(screen, R.id.time_rel);
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(minute);
		confirmWheels();
	}

	/** A finger moving up the wheel by the given number of items. */
	private static void swipeUp(WheelView wheel, int items) {
		long now = SystemClock.uptimeMillis();
		// The drag is items times twice TEXT_SIZE; for 30 items and a TEXT_SIZE of t the finger
		// ends at 1000 - 60t.
		float from = 1000, to = from - items * wheel.TEXT_SIZE * 2;
		// Down, move and up events are sent 20 ms apart at x 10.
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, from, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, to, 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private AlarmDB mainReminder() {
		// The on-time reminder stored for the list, looked up by the id as a string; a test
		// expects null when none is stored.
		return (AlarmDB) AppContext.db_2.getAlarmOnTimeByCategoryId(list.autoID + "");
	}

	private List<Alarm> startedReminders(AlarmSetActivity screen) {
		List<Alarm> alarms = new ArrayList<Alarm>();
		Intent started;
		// Drains every started service intent, checks each went to AlarmService and collects its
		// alarm extra in start order.
		while ((started = shadowOf(screen).getNextStartedService()) != null) {
			assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
			alarms.add((Alarm) started.getSerializableExtra("alarm"));
		}
		return alarms;
	}

	/** One service for the test, as on the phone, where it stays started. */
	private void handToService(Alarm alarm) {
		if (service == null) {
			service = Robolectric.buildService(AlarmService.class).create().get();
		}
		Intent intent = new Intent(app, AlarmService.class);
		intent.putExtra("alarm", alarm);
		// onStartCommand is called directly with start id 1, without going through the
		// started-service queue.
		service.onStartCommand(intent, 0, 1);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void clockOpensRemindersOfTheListAndTheSavedTimeIsReadBack() throws Exception {
		GroupExpandActivity listScreen = GroupExpandActivityTest.start(GroupExpandActivityTest.listIntent(list.autoID, "买菜"));
		// The clock row starts the reminder screen, and that intent is reused to build it.
		listScreen.findViewById(R.id.ll_clock).performClick();
		AlarmSetActivity screen = Robolectric.buildActivity(AlarmSetActivity.class,
				shadowOf(listScreen).getNextStartedActivity()).setup().get();
		assertEquals("买菜", text(screen, R.id.categoryName_tv));
		assertEquals(AlarmTool.getDateStr(Calendar.getInstance()), text(screen, R.id.alarmDate_tv));
		// A list with no reminder yet shows today's date and an invisible on/off button.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.close).getVisibility());
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

		// Month 4 counts from 0 and day 2 selects item 1, giving May 2 of next year; with hour 8
		// and minute 5 the stored text is year-05-02 08:05.
		pickDate(screen, 1, 4, 2);
		pickTime(screen, 8, 5);
		screen.findViewById(R.id.tixing_back).performClick();
		assertTrue(screen.isFinishing());

		AlarmDB saved = mainReminder();
		assertEquals(nextYear + "-05-02 08:05", saved.alarmTime);
		// A newly set reminder is stored switched on, with valid "1".
		assertEquals("1", saved.valid);
		// Reopening both screens shows the saved time, and the button now reads switched on.
		listScreen = GroupExpandActivityTest.start(GroupExpandActivityTest.listIntent(list.autoID, "买菜"));
		assertEquals(nextYear + "-05-02 08:05", text(listScreen, R.id.second_time));
		AlarmSetActivity again = openReminders();
		assertEquals(nextYear + "-05-02", text(again, R.id.alarmDate_tv));
		assertEquals("08:05", text(again, R.id.alarmTime_tv));
		assertEquals("提醒已开启", text(again, R.id.close));
	}

	@Test
	public void remindersAreSetWithExtrasSwitchedAndScheduled() {
		AlarmSetActivity screen = openReminders();
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		pickDate(screen, 1, 0, 10);
		View wheels = openWheels(screen, R.id.time_rel);
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(9);
		WheelView minute = (WheelView) wheels.findViewById(R.id.minute);
		minute.setCurrentItem(0);
		// Swiping 30 items from minute 0 lands on 30, so the time reads 09:30.
		swipeUp(minute, 30);
		confirmWheels();
		assertEquals(year + "-01-10", text(screen, R.id.alarmDate_tv));
		assertEquals("09:30", text(screen, R.id.alarmTime_tv));

		// extra reminders: 10 minutes and 1 week after, then the first one deleted
		screen.findViewById(R.id.add).performClick();
		// Item 0 of the add dialog gives 10 minutes after the main time, 09:40, and item 5 one
		// week after, Jan 17 09:30.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		screen.findViewById(R.id.add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		LinearLayout extras = (LinearLayout) screen.findViewById(R.id.alarms_layout);
		assertEquals(2, extras.getChildCount());
		assertEquals(year + "-01-10 09:40", text(extras.getChildAt(0), R.id.alarm_time_info));
		assertEquals(year + "-01-17 09:30", text(extras.getChildAt(1), R.id.alarm_time_info));
		// Deleting the first row leaves only the week-later reminder.
		extras.getChildAt(0).findViewById(R.id.del).performClick();
		assertEquals(1, extras.getChildCount());

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(year + "-01-10 09:30", mainReminder().alarmTime);
		// Extra reminders are stored apart from the main one, and only the week-later one is left.
		ArrayList<Alarm> stored = AlarmTool.getAlarmsNotOnTimeByCategoryId(list.autoID + "");
		assertEquals(1, stored.size());
		assertEquals(year + "-01-17 09:30", AlarmTool.getDateAndTime(stored.get(0).calendar));

		// each reminder goes to AlarmService, which sets it in AlarmManager
		List<Alarm> handed = startedReminders(screen);
		// Two starts: the main reminder and the one extra.
		assertEquals(2, handed.size());
		for (Alarm alarm : handed) {
			handToService(alarm);
		}
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Each scheduled alarm is RTC_WAKEUP at its reminder's exact time, in the order they were
		// handed over.
		for (int i = 0; i < 2; i++) {
			assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(i).getType());
			assertEquals(handed.get(i).calendar.getTimeInMillis(), scheduled.get(i).getTriggerAtMs());
		}

		// switched off and on again, then off and left: stored and handed on as off
		AlarmSetActivity again = openReminders();
		Button onOff = (Button) again.findViewById(R.id.close);
		assertEquals(View.VISIBLE, onOff.getVisibility());
		// Each click toggles the reminder and stores valid at once: "0" for off, "1" for on.
		onOff.performClick();
		assertEquals("提醒已关闭", onOff.getText().toString());
		assertEquals("0", mainReminder().valid);
		onOff.performClick();
		assertEquals("提醒已开启", onOff.getText().toString());
		assertEquals("1", mainReminder().valid);
		onOff.performClick();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals("0", mainReminder().valid);
		// After the third click the reminder leaves switched off, and the service is started with
		// it at valid "0".
		assertEquals("0", startedReminders(again).get(0).valid);
	}

	@Test
	public void extraRemindersOfASwitchedOffReminderAreStoredOffAndNotScheduled() {
		AlarmSetActivity screen = openReminders();
		pickDate(screen, 1, 0, 10);
		pickTime(screen, 9, 30);
		screen.findViewById(R.id.add).performClick();
		// One extra reminder, 10 minutes after the main one, is added before the switch-off.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		screen.onBackPressed();
		// Drains the first screen's starts so they are not handed on.
		startedReminders(screen);
		AlarmSetActivity again = openReminders();
		again.findViewById(R.id.close).performClick();
		again.onBackPressed();
		assertEquals("0", AlarmTool.getAlarmsNotOnTimeByCategoryId(list.autoID + "").get(0).valid);
		for (Alarm alarm : startedReminders(again)) {
			handToService(alarm);
		}
		// The extra reminder is stored at valid "0", and the service schedules none of the
		// switched-off reminders.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void pastOrCurrentMinuteTimesAreRefusedWithTheWarning() {
		// a new reminder in the past: warning; OK stays to edit, Cancel closes; nothing stored
		AlarmSetActivity screen = openReminders();
		// yearsOn -1 puts the reminder a year back, in the past.
		pickDate(screen, -1, 0, 10);
		screen.onBackPressed();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("提醒时间早于当前时间，是否重新设置", ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
		// OK dismisses the warning and keeps the screen open for editing.
		warning.findViewById(R.id.bt_ok).performClick();
		idle();
		assertFalse(warning.isShowing());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.tixing_back).performClick();
		// Cancel on the second warning closes the screen without storing or starting anything.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancle).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertNull(mainReminder());
		assertNull(shadowOf(screen).getNextStartedService());

		// a new reminder left at the current time just closes
		AlarmSetActivity untouched = openReminders();
		// Left untouched, the reminder stays at the current time, and leaving just closes with
		// nothing stored.
		untouched.onBackPressed();
		assertTrue(untouched.isFinishing());
		assertNull(mainReminder());

		// a stored reminder moved to the current minute: the warning, the stored time stays
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// A stored on-time reminder at this time tomorrow.
		AlarmDB stored = new AlarmDB();
		stored.alarmTime = AlarmTool.getDateAndTime(tomorrow);
		stored.categoryId = list.autoID + "";
		stored.isOnTime = "1";
		stored.save();
		AlarmSetActivity existing = openReminders();
		Calendar now = Calendar.getInstance();
		// The month wheel takes Calendar's 0-based month, pickDate turns DAY_OF_MONTH into a
		// 0-based item, and yearsOn 0 keeps the shown year, so this picks the current minute.
		pickDate(existing, 0, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		pickTime(existing, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		existing.onBackPressed();
		warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals("提醒时间为当前时间不合理,请重新修改", ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(existing.isFinishing());
		// The refused edit leaves tomorrow's stored time in place.
		assertEquals(AlarmTool.getDateAndTime(tomorrow), mainReminder().alarmTime);
	}

	/** A stored reminder of the list, ringing now (the stored text keeps only the minute). */
	private Alarm reminderNow(CategoryDB of, String valid) {
		Calendar at = Calendar.getInstance();
		AlarmDB row = new AlarmDB();
		row.alarmTime = AlarmTool.getDateAndTime(at);
		row.categoryId = of.autoID + "";
		row.isOnTime = "1";
		row.valid = valid;
		row.save();
		// The alarm is built from the row read back by category id.
		Alarm alarm = new Alarm((AlarmDB) AppContext.db_2.getAlarmOnTimeByCategoryId(of.autoID + ""));
		// The stored text keeps only the minute, so the exact Calendar is set on the alarm, and
		// the scheduled trigger time then matches to the millisecond.
		alarm.calendar = at;
		return alarm;
	}

	/** AlarmManager fires what the service set; returns the screen the receiver opened, if any. */
	private Intent ring(Alarm alarm) {
		handToService(alarm);
		ShadowAlarmManager.ScheduledAlarm scheduled = alarms().peekNextScheduledAlarm();
		// The service must schedule the reminder at its exact time.
		assertEquals(alarm.calendar.getTimeInMillis(), scheduled.getTriggerAtMs());
		alarms().fireAlarm(scheduled);
		idle();
		// Firing runs the receiver; the next activity started on the application is what it
		// opened, or null if it opened nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private AlarmActivity alert(Intent opened) throws InterruptedException {
		assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
		AlarmActivity alert = Robolectric.buildActivity(AlarmActivity.class, opened).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Polls up to 100 times at 50 ms until the vibrator is running for 2000 ms.
		for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() != 2000; i++) {
			Thread.sleep(50);
		}
		assertEquals(2000, shadowOf(vibrator).getMilliseconds());
		return alert;
	}

	@Test
	public void reminderRingsWithTheListNameAndOkOpensTheList() throws Exception {
		// The default alarm ringtone is registered with the shadow player as 3000 ms long, so a
		// player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every player created is collected so the test can check the ringtone's state.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});

		AlarmActivity alert = alert(ring(reminderNow(list, "1")));
		assertEquals("买菜", text(alert, R.id.task_content));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		alert.findViewById(R.id.ok_btn).performClick();
		// OK ends the ringtone's player, closes the alert and opens the list by name and id.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertTrue(alert.isFinishing());
		Intent opened = shadowOf(alert).getNextStartedActivity();
		assertEquals(GroupExpandActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("买菜", opened.getStringExtra("groupName"));
		assertEquals(list.autoID, opened.getIntExtra("autoId", -1));

		// an alert closed by the system without a button (the screen turned) stops its ringtone too
		ActivityController<AlarmActivity> turned = Robolectric.buildActivity(AlarmActivity.class,
				ring(reminderNow(DataLayerTest.newList("搬家"), "1"))).setup();
		// Polls until a second player exists and has started.
		for (int i = 0; i < 100 && (players.size() < 2 || players.get(1).getState() != ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(50);
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		// Destroying the alert without any button click ends the second player.
		turned.destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	@Test
	public void eachReminderKeepsItsOwnAlarmAcrossServiceRestartsAndSwitchingOffCancelsIt() {
		Alarm first = reminderNow(list, "1");
		Alarm second = reminderNow(DataLayerTest.newList("搬家"), "1");
		handToService(first);
		service = null; // the system stopped the service; the next reminder starts a new one
		handToService(second);
		// Both alarms stay scheduled, though they were set through two service objects.
		assertEquals(2, alarms().getScheduledAlarms().size());
		first.valid = "0";
		// Handing the first reminder over again at valid "0" cancels only its alarm; the one left
		// carries the second reminder's id in its saved intent.
		handToService(first);
		List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals(second.autoId, ((Alarm) shadowOf(left.get(0).operation).getSavedIntent().getSerializableExtra("alarm")).autoId);
	}

	@Test
	public void alertCancelsAndFinishedDeletedOrSwitchedOffRemindersStayQuiet() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		AlarmActivity alert = alert(ring(reminderNow(list, "1")));
		// Back does not close the alert; only a button does.
		alert.onBackPressed();
		assertFalse(alert.isFinishing());
		alert.findViewById(R.id.cancle_btn).performClick();
		assertTrue(alert.isFinishing());
		// Cancel closes without opening the list.
		assertNull(shadowOf(alert).getNextStartedActivity());

		CategoryDB finished = DataLayerTest.newList("搬家");
		Alarm ofFinished = reminderNow(finished, "1");
		// Once the list is marked finished with state "true", its fired reminder opens nothing.
		AppContext.db_2.updateCategoryStateByAutoId(finished.autoID, "true");
		assertNull(ring(ofFinished));

		CategoryDB deleted = DataLayerTest.newList("旅行");
		Alarm ofDeleted = reminderNow(deleted, "1");
		// Deleting the list also leaves its fired reminder opening nothing.
		AppContext.db_2.deleteByCategoryId(deleted.autoID);
		assertNull(ring(ofDeleted));

		CategoryDB other = DataLayerTest.newList("看书");
		Alarm removed = reminderNow(other, "1");
		// Deleting just the list's reminders does the same.
		AppContext.db_2.deleteAlarmsByCategoryId(other.autoID + "");
		assertNull(ring(removed));

		// A reminder stored switched off is never scheduled.
		handToService(reminderNow(DataLayerTest.newList("跑步"), "0"));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
