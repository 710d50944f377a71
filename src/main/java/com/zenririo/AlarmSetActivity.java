/*
 * Lets the user set a list's main reminder time plus extra reminders, then on leaving stores them
 * as alarm rows and starts AlarmService once per saved row. onCreate runs initViews, initData,
 * initListeners and setViews in that order. setViews loads the stored main alarm into mCalendar
 * and appends stored extra times to calendars. The date and time pickers change mCalendar and
 * shift every extra reminder by the same millisecond delta, so the gaps between reminders stay
 * fixed. On back, addAlarmsToDB checks the times against now and sets two flags; these decide
 * whether to close or show a warning dialog, whose cancel button closes the activity through the
 * handler.
 */
package com.zenririo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.AppContext;

import com.umeng.analytics.MobclickAgent;
import com.widget.time.JudgeDate;
import com.widget.time.NumericWheelAdapter;
import com.widget.time.OnWheelChangedListener;
import com.widget.time.OnWheelScrollListener;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;
import com.widget.time.WheelView;
import com.youdao.checklist.R;

import db.AlarmDB;
import db.CategoryDB;
import db.Entity;

import entity.Alarm;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tool.AlarmTool;
import tool.DateTool;
import tool.DialogTool;

public class AlarmSetActivity extends BaseActivity {

	private TextView alarmDateTv;
	private TextView alarmTimeTv;
	private TextView categoryName_tv;
	
	private Button closeBtn;
	private Button addBtn;
	private View dateRel;
	private View timeRel;

	/**
	 * Set in setViews to the main alarm found when the screen opened. If it is non-null, the user
	 * is editing an existing reminder, so going back with an unchanged time shows tipString
	 * instead of closing.
	 */
	private Alarm pastAlarm;
	
	private LinearLayout alarmsLayout;
	private LayoutInflater inflater;
	/**
	 * Extra reminder times, kept apart from mCalendar. The delete button removes an entry with
	 * ArrayList.remove, which matches by Calendar.equals, so of two equal times only the first is
	 * dropped.
	 */
	private ArrayList<Calendar> calendars;
	private String[] items;
	private AlertDialog alertDialog;
	/**
	 * The main reminder time. initData starts it at now; setViews replaces it with the stored
	 * alarm's calendar when one exists.
	 */
	private Calendar mCalendar;
	
	private String tipString = "提醒时间为当前时间不合理,请重新修改";
	private String categoryId;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * Pads to two digits, e.g. 7 becomes "07".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("00");
	private View pickerview;
	private WheelMain wheelMain;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private ScreenInfo screenInfo;
	
	private WheelView hours;
	private WheelView mins;
	
	/**
	 * Message codes for the handler: 1 keeps the activity open, 0 finishes it.
	 */
	private final int RETURN＿TURE=1;
	private final int RETURN＿FALSE=0;
	
	/**
	 * Receives the warning dialog's choice. RETURN＿FALSE closes the activity. RETURN＿TURE does
	 * nothing, which leaves the user on the screen to change the time.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETURN＿FALSE:
				AlarmSetActivity.this.finish();
				break;
			case RETURN＿TURE:
				break;
			}
		};
	};
	
	final boolean[] answer = new boolean[1];
	
	private DialogTool dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_set_layout);
		
		screenInfo=new ScreenInfo(this);
		
		// When AppContext.isFromYNote is set, the activity is added to the shared
		// AppContext.activities list.
		if(AppContext.isFromYNote){
			AppContext.activities.add(this);
		}
		
		categoryName_tv = (TextView) this.findViewById(R.id.categoryName_tv);
		categoryName_tv.setText(getIntent().getStringExtra("groupName"));
		ImageButton back = (ImageButton) this.findViewById(R.id.tixing_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AlarmSetActivity.this, "BACK");
				// Same decision as onBackPressed: clear the flags, try to save, then close or warn
				// based on what the save attempt found.
				initTime();
				addAlarmsToDB();
				
				if (isEqualTime) {
					if (pastAlarm != null) {// 修改提示处于开启状态,去强制用户修改
						showDialog(tipString);
					} else {//初始状态,任何操作都关闭
						finish();
					}
				} else {
					// If the stored main alarm is switched off (valid "0"), close without any
					// warning about past times.
					Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
					if (alarm != null) {
						String valid = alarm.valid;
						if ("0".equals(valid)) {
							AlarmSetActivity.this.finish();
							return;
						}
					}
					if (isHaveInvalidTime) {// 弹出警告框，提示关闭
						showDialog();
					} else {
						finish();
					}
				}
			}
		});
		
		// Order matters. initViews finds the views the later steps write to; initData creates
		// calendars, mCalendar and the dialogs; setViews then overwrites mCalendar and appends the
		// stored extras.
		initViews();
		initData();
		initListeners();
		setViews();
		System.out.println("------------------------------D");
		System.out.println(alarmDateTv.getText().toString());
		System.out.println(alarmTimeTv.getText().toString());
	}

	@Override
	protected void onResume() {
		// Looks up the category by its numeric id and closes the screen if none is found.
		// categoryId must be a decimal integer string, or parseInt throws NumberFormatException.
		CategoryDB categoryDB=(CategoryDB)(AppContext.db_2.getCategoryByAutoId(Integer.parseInt(categoryId)));
		if(categoryDB!=null){
			String groupName=categoryDB.categoryName;
			categoryName_tv.setText(groupName);
		}else{
			finish();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Equal time with an existing alarm shows tipString; equal time with no alarm does a
		// normal back. Otherwise a switched-off alarm closes the screen, an invalid time shows the
		// warning, and anything else closes.
		initTime();
		addAlarmsToDB();
		System.out.println("判断是否是有效的时间：isHaveInvalidTime"+isHaveInvalidTime);
		System.out.println("判断是否是有效的时间：isEqualTime"+isEqualTime);
		if (isEqualTime) {// 表名修改时间是一样的
			if (pastAlarm != null) {// 修改提示处于开启状态,去强制用户修改
				showDialog(tipString);
			} else {//初始状态,任何操作都关闭
				super.onBackPressed();
			}
		} else {
			Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
			if (alarm != null) {
				String valid = alarm.valid;
				if ("0".equals(valid)) {
					finish();
					return;
				}
			}
			if (isHaveInvalidTime) {// 弹出警告框，提示关闭
				showDialog();
			} else {
				finish();
			}
		}
	}

	/**
	 * Clears both flags before each save attempt, because addAlarmsToDB only ever sets them to
	 * true.
	 */
	private void initTime(){
		isHaveInvalidTime=false;
		isEqualTime=false;
	}
	private void showDialog(){
		showDialog("提醒时间早于当前时间，是否重新设置");
	}
	/**
	 * Builds a new DialogTool on each call. OK posts RETURN＿TURE (stay) and cancel posts
	 * RETURN＿FALSE (finish); both then dismiss the dialog.
	 */
	private void showDialog(String tipString) {
		dialog=new DialogTool(this);
		dialog.showWaringDialog(tipString);
		dialog.bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RETURN＿TURE);
				dialog.dismissDialog();
			}
		});
		dialog.bt_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RETURN＿FALSE);
				dialog.dismissDialog();
			}
		});
	}

	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	
	/**
	 * Set by addAlarmsToDB when the main time or any extra time is before now; while it is set,
	 * nothing is written.
	 */
	private boolean isHaveInvalidTime=false;//是否包含无效时间
	/**
	 * Set when DateTool.compareData reports 0 for the main time. It does not stop the save.
	 */
	private boolean isEqualTime=false;
	
	/**
	 * If mCalendar or any extra time is before now, it returns before touching the database, so
	 * the stored alarms stay as they were. Otherwise it deletes every alarm of the category and
	 * writes them again: first the main row with isOnTime "1", then one row with isOnTime "0" for
	 * each extra time. A service is started for each row.
	 */
	private void addAlarmsToDB() 
	{
		Calendar now=Calendar.getInstance();
		System.out.println("神域时间"+new Date(mCalendar.getTimeInMillis()).toLocaleString());
		//判断是否处于比较有效的状态
		if(DateTool.compareData(mCalendar.getTime())==0){
			isEqualTime=true;
		}
		
		//如果首要时间是小于当前时间的话
		if(mCalendar.before(now)){
			isHaveInvalidTime=true;
			return;
		}
		
		
		for (Calendar calendar : calendars) 
		{
			//只要有一个小于当前的时间,就知道。
			if(calendar.before(now))
			{
				isHaveInvalidTime=true;
				System.out.println("isHaveInvalidTime226:"+isHaveInvalidTime);
				return;
			}
		}

		// Must be read before the delete below, because its valid flag is carried over to the new
		// rows.
		Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
		
		AppContext.db_2.deleteAlarmsByCategoryId(categoryId);
		
		System.out.println("准备开启服务\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026243");
		AlarmDB entity = new AlarmDB();
		entity.alarmTime = AlarmTool.getDateAndTime(mCalendar);
		entity.categoryId = categoryId;
		entity.isOnTime = "1";
		entity.type = "";
		// A list with no alarm before this starts enabled ("1").
		entity.valid = alarm == null ? "1" : alarm.valid;
		entity.save();
		
		Intent it=new Intent(this,AlarmService.class);
		// Reads the saved row back so the Alarm passed to the service carries the stored fields,
		// such as autoID.
		AlarmDB alarmdb= (AlarmDB) AppContext.db_2.getAlarmByCategoryIdAndAlarmTime(categoryId, AlarmTool.getDateAndTime(mCalendar));
		it.putExtra("alarm", new Alarm(alarmdb));
		System.out.println("准备开启服务\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026257");
		startService(it);
		
		for (Calendar calendar : calendars) 
		{
			if(calendar.before(now))
				return;
			
			AlarmDB entity1 = new AlarmDB();
			entity1.alarmTime = AlarmTool.getDateAndTime(calendar);
			entity1.categoryId = categoryId;
			entity1.isOnTime = "0";
			entity1.type = "";
			// Extra reminders take the main alarm's on/off state.
			entity1.valid = entity.valid;
			entity1.save();
			AlarmDB alarmdb1= (AlarmDB) AppContext.db_2.getAlarmByCategoryIdAndAlarmTime(categoryId, AlarmTool.getDateAndTime(calendar));
			Log.i("info", "提醒的ID"+alarmdb1.autoID);
			Intent it1=new Intent(this,AlarmService.class);
			it1.putExtra("alarm", new Alarm(alarmdb1));
			System.out.println("开启服务了\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026278");
			startService(it1);
		}
	}

	/**
	 * If there is no main alarm, shows the current date as yyyy-MM-dd and the time as HH:mm.
	 * Otherwise shows the stored alarmTime string; setViews later replaces both texts from the
	 * alarm's calendar.
	 */
	private void initViews() {
		System.out.println(this.findViewById(R.id.alarmDate_tv).getClass().getName());
		alarmDateTv = (TextView) this.findViewById(R.id.alarmDate_tv);
		alarmTimeTv = (TextView) this.findViewById(R.id.alarmTime_tv);
		closeBtn = (Button) this.findViewById(R.id.close);
		Entity entity=AppContext.db_2.getAlarmOnTimeByCategoryId(categoryId);
		AlarmDB entity_db=(AlarmDB)entity;
		if(entity_db==null){
			SimpleDateFormat formater=new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formater2=new SimpleDateFormat("HH:mm");
			Date curDate=new Date(System.currentTimeMillis());
			Date curTime=new Date(System.currentTimeMillis());
			String timeStr=formater2.format(curTime);
			String dateStr=formater.format(curDate);
			alarmDateTv.setText(dateStr);
			alarmTimeTv.setText(timeStr);
		}else{
			alarmDateTv.setText(entity_db.alarmTime);
		}
		dateRel = this.findViewById(R.id.date_rel);
		timeRel = this.findViewById(R.id.time_rel);
		addBtn = (Button) this.findViewById(R.id.add);
		alarmsLayout = (LinearLayout) this.findViewById(R.id.alarms_layout);
	}

	/**
	 * The delay dialog copies mCalendar, applies the chosen offset and appends the result as an
	 * extra reminder. For example, a main time of 09:50 with the 10-minute choice gives 10:00,
	 * because Calendar.set rolls minute 60 into the next hour.
	 */
	private void initData() {
		inflater = LayoutInflater.from(this);
		calendars = AlarmTool.getCalendarsByCategoryId(categoryId);
		mCalendar = Calendar.getInstance();
		categoryId = getIntent().getStringExtra("categoryId");
		// Item indexes 0 to 5 match the cases in getCalendarByType.
		items = new String[]{"推迟10分钟", "推迟20分钟", "推迟30分钟", "推迟1个小时", "推迟1天", "推迟1周"};
		alertDialog = new AlertDialog.Builder(this)
		.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(mCalendar.getTime());
				getCalendarByType(which, calendar);
				calendars.add(calendar);
				refreshAlertViews();
				alertDialog.dismiss();
			}
		}).create();	
		Log.i("info", "清单ID："+categoryId);
		
		// Shown by the listeners in initListeners1. The extras move by the date change: moving
		// from the 3rd to the 5th gives a distance of 172800000 ms, or two days, which is added to
		// each extra.
		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						long first = mCalendar.getTimeInMillis();
						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						long distance = mCalendar.getTimeInMillis() - first;
						updateCalendars(calendars, distance);
						alarmDateTv.setText(AlarmTool.getDateStr(mCalendar));
					}
			}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		
		timePickerDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						long first = mCalendar.getTimeInMillis();
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);
						long distance = mCalendar.getTimeInMillis() - first;
						updateCalendars(calendars, distance);
						alarmTimeTv.setText(AlarmTool.getTimeStr(mCalendar));
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), true);
	}

	private void initListeners() {
		dateRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel starts from the date in the text view if it parses as yyyy-MM-dd, and
				// from today otherwise.
				View timepickerview = LayoutInflater.from(AlarmSetActivity.this).inflate(R.layout.datepicker, null);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				
				String time = alarmDateTv.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				
				wheelMain.initDateTimePicker(year, month, day);
				
				new AlertDialog.Builder(AlarmSetActivity.this).setTitle("设置日期").setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Takes the delta from before and after setting the wheel's year, month
						// and day, and applies it to the extras so their spacing from the main
						// time is kept.
						long first = mCalendar.getTimeInMillis();
						mCalendar.set(Calendar.YEAR, wheelMain.getYear());
						mCalendar.set(Calendar.MONTH, wheelMain.getMonth());
						mCalendar.set(Calendar.DAY_OF_MONTH, wheelMain.getDay() + 1);
						long distance = mCalendar.getTimeInMillis() - first;
						updateCalendars(calendars, distance);
						alarmDateTv.setText(wheelMain.getTime());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show().setCanceledOnTouchOutside(false);
			}
		});
		timeRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the wheels each time, so they open on the time currently shown.
				initTimeDialog();
				
				new AlertDialog.Builder(AlarmSetActivity.this).setTitle("设置时间").setView(pickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// The wheel indexes equal the hour and minute, because both adapters start
						// at 0.
						long first = mCalendar.getTimeInMillis();
						mCalendar.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem());
						mCalendar.set(Calendar.MINUTE, mins.getCurrentItem());
						long distance = mCalendar.getTimeInMillis() - first;
						updateCalendars(calendars, distance);
						alarmTimeTv.setText(AlarmTool.getTimeStr(mCalendar));
						
						// Replaces the text with the wheel values, zero-padded; for example 9 and
						// 5 give "09:05".
						alarmTimeTv.setText(decimalFormat.format(hours.getCurrentItem()) + ":" 
				                + decimalFormat.format(mins.getCurrentItem()));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show().setCanceledOnTouchOutside(false);
			}
		});
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.show();
			}
		});
		// Switches the category's alarms between on and off. It needs a stored main alarm;
		// setViews makes the button visible only when one exists.
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AlarmSetActivity.this, "REMIND_CLOSE_OPEN");
				Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
				if ("1".equals(alarm.valid)) {
					// close
					AlarmTool.setAlarmInvalidByCategoryId(categoryId);
					closeBtn.setText("提醒已关闭");
					closeBtn.setTextColor(Color.parseColor("#b2b2b2"));
					closeBtn.setBackgroundResource(R.drawable.close_f);
				}
				else if ("0".equals(alarm.valid)) {
					// open
					AlarmTool.setAlarmValidByCategoryId(categoryId);
					closeBtn.setText("提醒已开启");
					closeBtn.setTextColor(Color.parseColor("#ffffff"));
					closeBtn.setBackgroundResource(R.drawable.close_d);
				}
			}
		});
	}
	
	private void initListeners1() {
		dateRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.show();
			}
		});
		timeRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerDialog.show();
			}
		});
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.show();
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AlarmSetActivity.this, "REMIND_CLOSE_OPEN");
				Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
				if ("1".equals(alarm.valid)) {
					// close
					AlarmTool.setAlarmInvalidByCategoryId(categoryId);
					closeBtn.setText("提醒已关闭");
					closeBtn.setTextColor(Color.parseColor("#b2b2b2"));
					closeBtn.setBackgroundResource(R.drawable.close_f);
				}
				else if ("0".equals(alarm.valid)) {
					// open
					AlarmTool.setAlarmValidByCategoryId(categoryId);
					closeBtn.setText("提醒已开启");
					closeBtn.setTextColor(Color.parseColor("#ffffff"));
					closeBtn.setBackgroundResource(R.drawable.close_d);
				}
			}
		});
	}
	
	/**
	 * Keeps the found alarm in pastAlarm, loads its time into mCalendar and both text views, then
	 * appends the stored extra reminders and draws their rows.
	 */
	private void setViews()
	{
		Alarm alarm = AlarmTool.getAlarmOnTimeByCategoryId(categoryId);
		pastAlarm=alarm;
		if (alarm != null) {
			closeBtn.setVisibility(View.VISIBLE);
			setCloseBtn(alarm);
			mCalendar = alarm.calendar;
			alarmDateTv.setText(AlarmTool.getDateStr(mCalendar));
			alarmTimeTv.setText(AlarmTool.getTimeStr(mCalendar));
			System.out.println("^^^^^^^^^^^^^^^^^^^^^"+new Date(mCalendar.getTimeInMillis()).toLocaleString());
		}
		else {
			closeBtn.setVisibility(View.INVISIBLE);
		}
		
		ArrayList<Alarm> alarms = AlarmTool.getAlarmsNotOnTimeByCategoryId(categoryId);
		if (alarms != null) {
			for (Alarm a : alarms) {
				calendars.add(a.calendar);
			}
		}
		refreshAlertViews();
	}

	/**
	 * "0" shows the grey closed style and "1" the white open style; any other value leaves the
	 * button unchanged.
	 */
	private void setCloseBtn(Alarm alarm)
	{
		if ("0".equals(alarm.valid)) {
			closeBtn.setText("提醒已关闭");
			closeBtn.setTextColor(Color.parseColor("#b2b2b2"));
			closeBtn.setBackgroundResource(R.drawable.close_f);
		}
		else if ("1".equals(alarm.valid)) {
			// open
			closeBtn.setText("提醒已开启");
			closeBtn.setTextColor(Color.parseColor("#ffffff"));
			closeBtn.setBackgroundResource(R.drawable.close_d);
		}
	}
	
	/**
	 * Adds the same delta to each time; a negative delta moves them earlier.
	 */
	private void updateCalendars(ArrayList<Calendar> calendars, long distance) {
		for (Calendar calendar : calendars) {
			calendar.setTimeInMillis(calendar.getTimeInMillis() + distance);
		}
	}

	/**
	 * Builds one row for an extra reminder. Its delete button removes the time from the list and
	 * at once from the database, matched by the formatted date-time string, then redraws the rows.
	 */
	private View createView(final Calendar calendar) {
		View view = inflater.inflate(R.layout.alarm_item, null);
		TextView tv = (TextView) view.findViewById(R.id.alarm_time_info);
		tv.setText(AlarmTool.getDateAndTime(calendar));
		Button button = (Button) view.findViewById(R.id.del);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				calendars.remove(calendar);
				AppContext.db_2.deleteAlarmsByCategoryIdAndAlarmTime(categoryId, AlarmTool.getDateAndTime(calendar));
				refreshAlertViews();
			}
		});
		return view;
	}

	/**
	 * Changes the given calendar in place, relying on Calendar's lenient rollover. For example,
	 * day 28 plus 7 in a 30-day month becomes the 5th of the next month. An unknown type leaves it
	 * unchanged.
	 */
	private void getCalendarByType(int type, Calendar calendar) {
		switch (type) {
		case 0: // "推迟10分钟"
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
			break;
		case 1: // "推迟20分钟"
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 20);
			break;
		case 2: // "推迟30分钟"
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 30);
			break;
		case 3: // "推迟1个小时"
			calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
			break;
		case 4: // "推迟1天"
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			break;
		case 5: // "推迟1周"
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
			break;
		}
	}

	/**
	 * Clears the layout and rebuilds every row, so the rows follow the order of calendars.
	 */
	private void refreshAlertViews() {
		alarmsLayout.removeAllViews();
		for (Calendar calendar : calendars) {
			alarmsLayout.addView(createView(calendar));
		}
	}
	

	/**
	 * The shown time must be "HH:mm", e.g. "16:40" selects hour 16 and minute 40. A non-numeric
	 * part makes parseInt throw NumberFormatException; an empty text selects the current time.
	 */
	private void initTimeDialog() {
				
		pickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);

		// 时
		hours = (WheelView) pickerview.findViewById(R.id.hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23));
		hours.setLabel("时");// 添加文字
		hours.setCyclic(true);
		hours.TEXT_SIZE = getTextSize();

		// 分
		mins = (WheelView) pickerview.findViewById(R.id.minute);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel("分");
		mins.setCyclic(true);
		mins.TEXT_SIZE = getTextSize();

		// 设置时间默认值
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		
		String str = alarmTimeTv.getText().toString().trim();
        // 字符串str的格式类似 16:40
		if (TextUtils.isEmpty(str)) {
			hours.setCurrentItem(curHours);
			mins.setCurrentItem(curMinutes);
		} else {
			String[] hourAndTime = str.split(":");
			hours.setCurrentItem(Integer.parseInt(hourAndTime[0]));
			mins.setCurrentItem(Integer.parseInt(hourAndTime[1]));
		}

		addChangingListener(mins, "分");
		addChangingListener(hours, "时");
		
		// 添加"时"和"分"的监听
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};

		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);
					
		// timeScrolled is true from the start of a wheel scroll until it finishes.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
	}
	
	/**
	 * Uses integer division: a height of 1920 gives 1920/100 = 19, then 19 × 4 = 76.
	 */
	private int getTextSize() {
		return screenInfo.getHeight() / 100 * 4;
	}
	
	/**
	 * Sets the given label on the wheel again after every value change.
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheel.setLabel(newValue != 1 ? label : label);
			}
		});
	}
	
}
