/*
 * Splash screen variant that registers the same entity classes, opens AppContext.db_2 with the
 * activity itself as context, and on first launch runs the object-based JSON import directly
 * inside doInBackground. Because the import finishes before onPostExecute, the splash delay there
 * is measured from the start of the import. The launch counter and the "firstStart" flag route to
 * Login1Activity or MainActivity as in FirstActivity. copyDBToMemory copies list10.db from assets
 * into the app's files directory and reports through handler.
 */
package com.zenririo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.App;
import app.AppContext;

import com.zenririo.utils.AssetCopyUtils;
import com.youdao.checklist.R;

import db.AlarmDB;
import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.EntityRepository;

import entity.BoardCategory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstActivity_copy extends BaseActivity {
	private static final int COPY_DB_ERROR = 10;
	private static final int COPY_DB_SUCCESS = 15;
	private int count;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences = null;
	private Intent nextIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		//注册表
		EntityRepository.register(CategoryDB.class, CategoryItemDB.class,
				BoardCategoryDB.class, BoardCategotryItemDB.class,
				AlarmDB.class);

		// 打开数据库
		AppContext.db_2.open(this);
		preferences = this.getSharedPreferences("count", Context.MODE_PRIVATE);
		count = preferences.getInt("count", 0);
		new AsyncTask<Void, Integer, Void>() {
			private long firstTime;

			protected Void doInBackground(Void... params) {
				firstTime = System.currentTimeMillis();
				// The import runs synchronously here, so onPostExecute is reached only after every
				// row has been saved or an exception has ended the import.
				if (count == 0) {
					saveFromOlinetoSqlite(read());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				editor = preferences.edit();
				editor.putInt("count", ++count);
				editor.commit();
				// durationTime includes the import time: an import taking 2600 ms gives a delay of
				// 600 ms, while one taking 400 ms gives 1600 ms.
				long durationTime = (System.currentTimeMillis() - firstTime);
				sp = getSharedPreferences("myConfig", Context.MODE_PRIVATE);
				boolean flag = sp.getBoolean("firstStart", false);
				System.out.println("FLAG:"+flag);
				if (!flag) {
					nextIntent = new Intent(FirstActivity_copy.this,
							Login1Activity.class);
				} else {
					nextIntent = new Intent(FirstActivity_copy.this,
							MainActivity.class);
				}
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						startActivity(nextIntent);
						finish();
						timer.cancel();
					}
				};
				if( durationTime > 2000){
					timer.schedule(task, (durationTime-2000));
				}else{
					timer.schedule(task,(2000 - durationTime));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Lines are appended with no separators, and an exception yields the text read up to that
	 * point.
	 */
	public String read() {
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = getResources().openRawResource(R.raw.list);
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Expects {"list": [{"categoryName": ..., "childs": {"content": [...]}}]}; each nested value
	 * is read as a string and parsed again, and a missing key throws, ending the import.
	 */
	public void saveFromOlinetoSqlite(String text) {
		try {
			JSONObject obj = new JSONObject(text);
			String name = obj.getString("list");
			JSONArray array = new JSONArray(name);
			for (int i = 0; i < array.length(); i++) {
				String group = array.getString(i);
				JSONObject groupObj = new JSONObject(group);
				String categoryName = groupObj.getString("categoryName");
				BoardCategoryDB boardCategoryDB = new BoardCategoryDB();
				boardCategoryDB.categoryName = categoryName;
				boardCategoryDB.state = "false";
				boardCategoryDB.save();

				String childs = groupObj.getString("childs");
				JSONObject childsObj = new JSONObject(childs);
				String content = childsObj.getString("content");
				JSONArray contentArray = new JSONArray(content);
				for (int j = 0; j < contentArray.length(); j++) {
					String childTitle = contentArray.getString(j);
					// The list is fetched again for each item, so categoryId takes the autoID of
					// whatever element is last at that moment.
					ArrayList<BoardCategory> cates = App.getData();
					BoardCategory lastCategory = cates.get(cates.size() - 1);
					BoardCategotryItemDB boardCategotryItemDB = new BoardCategotryItemDB();
					boardCategotryItemDB.categoryId = lastCategory.autoID
							+ "";
					boardCategotryItemDB.content = childTitle;
					boardCategotryItemDB.state = "false";
					boardCategotryItemDB.save();
			}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks for list10.db in getFilesDir() rather than the database directory, and copies the
	 * asset only when that file is missing or empty, with no launch-count condition.
	 */
	private void copyDBToMemory() {
		File destFile = new File(getFilesDir(), "list10.db");
		if (destFile.exists() && destFile.length() > 0) {
			Log.i("FirstActivity", "\ufffd\u013c\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd");
		} else {
			File file = AssetCopyUtils.copy(getApplicationContext(),
					"list10.db", destFile.getAbsolutePath());
			Message msg = Message.obtain();
			// A null result from AssetCopyUtils.copy sends COPY_DB_ERROR, anything else sends
			// COPY_DB_SUCCESS.
			if (file == null) {// 只运行一次，复制成功，以后进来，检测到文件存在，不再重复复制
				msg.what = COPY_DB_ERROR;
			} else {
				msg.what = COPY_DB_SUCCESS;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread; each
	 * known message shows a short Toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COPY_DB_ERROR:
				Toast.makeText(FirstActivity_copy.this, "\ufffd\u013c\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case COPY_DB_SUCCESS:
				Toast.makeText(FirstActivity_copy.this, "\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
