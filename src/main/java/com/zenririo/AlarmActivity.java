/*
 * Shows the reminder dialog for an alarm that has fired. onCreate runs initViews, then initData,
 * then initListeners: initData reads the Alarm extra, finds its category name in the database and
 * starts the default alarm ringtone plus a vibration on a worker thread. The OK button opens
 * GroupExpandActivity for that category, and the cancel button only closes the dialog. Both
 * buttons and onDestroy stop the ringtone through releaseMediaPlayer, and the back key is ignored.
 */
package com.zenririo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.AppContext;

import com.youdao.checklist.R;

import db.CategoryDB;
import db.Entity;

import entity.Alarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlarmActivity extends BaseActivity {
	private Intent intent;

	private TextView content;// 清单内容

	private Alarm alarm;

	private Button okBtn;

	private Button cancleBtn;

	private boolean flag;

	private String groupName;

	private int autoID;

	private MediaPlayer mp;
	
	private Vibrator vibrator;
	
	private TextView taskContent;
	
	private TextView date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_alert_dialog);
		if(AppContext.isFromYNote) {AppContext.activities.add(this);}
		content = (TextView)findViewById(R.id.group_name);
		initViews();
		initData();
		initListeners();
		// groupName is only known after initData has run, so the title text is set here and not in
		// initViews.
		taskContent.setText(groupName);
	}
	
	private void initViews() {
		okBtn = (Button)findViewById(R.id.ok_btn);
		cancleBtn = (Button)findViewById(R.id.cancle_btn);
		taskContent = (TextView)findViewById(R.id.task_content);
		date = (TextView)findViewById(R.id.date);
		// Stamps the moment the dialog opens, to the minute and without seconds.
		date.setText(getDateString());
	}

	private void initData() {
		flag = true;
		intent = getIntent();
		alarm = (Alarm) intent.getSerializableExtra("alarm");
		// categoryId arrives as a string and must hold a decimal integer; it is compared with each
		// category's autoID.
		int id = Integer.parseInt(alarm.categoryId);
		AppContext.init(AlarmActivity.this);
		ArrayList<Entity> entities = AppContext.db_2.getAllCategory();
		// If no category matches, groupName stays null and autoID stays 0; if several match, the
		// last one wins.
		for(Entity entity : entities){
			CategoryDB categoryDB = (CategoryDB)entity;
			if(id == categoryDB.autoID){
				groupName = categoryDB.categoryName;
				autoID = id;
			}
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// prepare() loads the ringtone synchronously, so playback is started off the UI thread.
		new Thread() {
			public void run() {
				try {
					mp = new MediaPlayer();
					mp.setDataSource(AlarmActivity.this, RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_ALARM));
					mp.prepare();
					mp.start();
					mp.getDuration();
					// Vibrates once for 2000 ms; the vibration does not repeat with the ringtone.
					vibrator.vibrate(2000);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	private void initListeners() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				releaseMediaPlayer();
				// Passes the matched category's name and id to GroupExpandActivity.
				Intent intent = new Intent(AlarmActivity.this,GroupExpandActivity.class);
				intent.putExtra("groupName", groupName);
				intent.putExtra("autoId", autoID);
				startActivity(intent);
				finish();
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				releaseMediaPlayer();
				finish();
			}
		});
	}
	

	/**
	 * Does not call super, so the back key does nothing and the dialog closes only through its
	 * buttons.
	 */
	public void onBackPressed() {

	}
	
	private String getDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date());
	}
	
	@Override
	protected void onDestroy() {
		releaseMediaPlayer();
		super.onDestroy();
	}

	/**
	 * Stops the ringtone; runs on either button and again at destroy, so the sound never outlives
	 * the activity. Does nothing while the player is not there.
	 */
	private void releaseMediaPlayer() {
		if (mp == null) {
			return;
		}
		mp.stop();
		mp.release();
		mp = null;
	}
}
