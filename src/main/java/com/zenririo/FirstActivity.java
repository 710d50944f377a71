/*
 * Splash screen that registers the database entity classes, opens AppContext.db_2 and, on the
 * first launch only, imports a bundled JSON checklist into SQLite on a separate thread. A launch
 * counter in the "count" preferences detects the first launch. The "firstStart" flag in "myConfig"
 * picks the next screen: Login1Activity until the flag is set, MainActivity afterwards. One
 * AsyncTask drives the flow: doInBackground starts the import, and onPostExecute bumps the
 * counter, picks the target and schedules a Timer that opens it and finishes this activity. read()
 * supplies the raw JSON text to saveFromOlinetoSqlite2, which writes rows with raw SQL.
 */
package com.zenririo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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

public class FirstActivity extends BaseActivity {
	private static final int COPY_DB_ERROR = 10;
	private static final int COPY_DB_SUCCESS = 15;
	/**
	 * Launch count read in onCreate and incremented in onPostExecute; 0 means onPostExecute has
	 * never completed before, which is what triggers the JSON import.
	 */
	private int count;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences = null;
	/**
	 * Assigned in onPostExecute and read by the Timer task, so it must be set before the task is
	 * scheduled.
	 */
	private Intent nextIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		
		// 注册表
		EntityRepository.register(CategoryDB.class, CategoryItemDB.class,
				BoardCategoryDB.class, BoardCategotryItemDB.class,
				AlarmDB.class);

		// 打开数据库
		AppContext.db_2.open(this.getApplicationContext());
		preferences = this.getSharedPreferences("count", Context.MODE_PRIVATE);
		count = preferences.getInt("count", 0);
		// doInBackground runs off the main thread and onPostExecute on it, so the preference
		// writes and the timer scheduling happen only after the background step returns.
		new AsyncTask<Void, Integer, Void>() {
			private long firstTime;

			protected Void doInBackground(Void... params) {
				firstTime = System.currentTimeMillis();
				if (count == 0) {//count为零说明是第一次启动，读取json写入数据库
					// The import runs on its own thread, so doInBackground returns at once without
					// waiting for it; the splash delay, not the end of the import, decides when
					// the next screen opens.
					new Thread() {
						public void run() {
							saveFromOlinetoSqlite2(read());
						}
					}.start();
					// Moving firstTime 1500 ms into the future makes durationTime negative in
					// onPostExecute, which lengthens the wait: a duration of -1490 gives a
					// schedule of 2000 - (-1490) = 3490 ms.
					firstTime = System.currentTimeMillis()+1500;//如果是第一次进入软件，提示所需要的时间上添加读取json等操作所需时间
				} 
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				editor = preferences.edit();
				// Pre-increment stores count + 1, so the import branch is taken only while the
				// stored value is still 0; commit() writes synchronously before the screen switch
				// is scheduled.
				editor.putInt("count", ++count);
				editor.commit();
				long durationTime = (System.currentTimeMillis() - firstTime);
				sp = getSharedPreferences("myConfig", Context.MODE_PRIVATE);
				// firstStart defaults to false and is set to true by Login2Activity's button, so
				// the guide screens keep appearing until the user has passed them once.
				boolean flag = sp.getBoolean("firstStart", false);
				System.out.println("FLAG:"+flag);
				if (!flag) {
					nextIntent = new Intent(FirstActivity.this,
							Login1Activity.class);//如果是第一次进入进行引导界面
				} else {
					nextIntent = new Intent(FirstActivity.this,
							MainActivity.class);//进入正常界面
				}
				// The task runs on the Timer's own thread, and cancel() lets that thread end once
				// the single task has returned.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						startActivity(nextIntent);
						finish();
						timer.cancel();
					}
				};
				System.out.println("durationTime"+durationTime);
				// With durationTime 300 ms the delay is 1700 ms, so the splash lasts about 2000 ms
				// from firstTime; a duration over 2000 ms is scheduled for durationTime - 2000
				// instead.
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
	 * Reads the raw resource list as UTF-8 and joins its lines with no separators; on any
	 * exception it returns whatever was read up to that point.
	 */
	public String read() {
		long firstTime = System.currentTimeMillis();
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
		System.out.println("read当前需要的时间："
				+ (System.currentTimeMillis() - firstTime));
		return sb.toString();
	}

/**
 * Object-based import: each group is saved as a BoardCategoryDB. Each child item takes its
 * categoryId from the autoID of the last element of App.getData(), fetched again for every item.
 */
public void saveFromOlinetoSqlite(String text) {
	try {
		long firstTime = System.currentTimeMillis();

		// Expected shape is {"list": [{"categoryName": ..., "childs": {"content": [...]}}]}. Each
		// nested value is read with getString and parsed again, and a missing key throws
		// JSONException, which ends the whole import at that point.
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
				//获取存储在内存中所有数据
				ArrayList<BoardCategory> cates = App.getData();
				//获取存储在内存中所有数据中的最后一个
				BoardCategory lastCategory = cates.get(cates.size() - 1);
				long thirdTime = System.currentTimeMillis();
				BoardCategotryItemDB boardCategotryItemDB = new BoardCategotryItemDB();
				boardCategotryItemDB.categoryId = lastCategory.autoID + "";
				boardCategotryItemDB.content = childTitle;
				boardCategotryItemDB.state = "false";
				boardCategotryItemDB.save();
				System.out.println("消耗时间："
						+ (System.currentTimeMillis() - thirdTime));
			}

		}
		System.out.println("saveFromOlinetoSqlite当前需要的时间："
				+ (System.currentTimeMillis() - firstTime));
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Raw-SQL import used on first launch. It opens transactions on the SQLiteDatabase returned by
 * db_2.getDataAccess().getDb() while the INSERT statements go through db_2.insertRecord.
 */
public void saveFromOlinetoSqlite2(String text) {
	try {
		long firstTime = System.currentTimeMillis();

		JSONObject obj = new JSONObject(text);
		String name = obj.getString("list");
		JSONArray array = new JSONArray(name);
		String boardCategorySQL = "";
		String boardCategoryItemSQL = "";
		SQLiteDatabase database = AppContext.db_2.getDataAccess().getDb();
		for (int i = 0; i < array.length(); i++) {
			String group = array.getString(i);
			JSONObject groupObj = new JSONObject(group);
			String categoryName = groupObj.getString("categoryName");
			// 单引号需转义，否则会破坏SQL语句
			boardCategorySQL = "insert into BoardCategoryDB(categoryName,state) values('"
					+ categoryName.replace("'", "''") + "','false');";
			// One transaction per group: it begins before the category insert and is committed
			// after the group's last item.
			database.beginTransaction();
			AppContext.db_2.insertRecord(boardCategorySQL);
			
			String childs = groupObj.getString("childs");
			JSONObject childsObj = new JSONObject(childs);
			String content = childsObj.getString("content");
			JSONArray contentArray = new JSONArray(content);
			for (int j = 0; j < contentArray.length(); j++) {
				String childTitle = contentArray.getString(j);
				// categoryId is written as i + 1, the one-based position of the group in the JSON
				// array, so items of the third group get categoryId 3. Quotes are doubled as for
				// names, so O'Neil becomes 'O''Neil'.
				boardCategoryItemSQL = "insert into BoardCategotryItemDB(categoryId,content,state)values("
						+ (i + 1)
						+ ",'"
						+ childTitle.replace("'", "''")
						+ "','false');";
				AppContext.db_2.insertRecord(boardCategoryItemSQL);
			}
			// setTransactionSuccessful must come before endTransaction, otherwise endTransaction
			// rolls back the group's inserts.
			database.setTransactionSuccessful();  
		    database.endTransaction();  
		}
		System.out.println("saveFromOlinetoSqlite当前需要的时间："
				+ (System.currentTimeMillis() - firstTime));
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Copies the list10.jpg asset to the database path for list10.db unless that file already exists,
 * is non-empty and count is non-zero, then reports the outcome through handler.
 */
private void copyDBToMemory(int count) {
	String databaseRealPath = this.getDatabasePath("list10.db")
			.getAbsolutePath();// 数据库文件的具体路径
	// Cuts the file name off the path, so /data/.../databases/list10.db gives /data/.../databases
	// and destFile points at the same file as databaseRealPath.
	String path = databaseRealPath.substring(0,
			databaseRealPath.lastIndexOf('/'));// 数据库所在目录的路径
	File destFile = new File(path, "list10.db");
	System.out.println("databaseRealPath" + databaseRealPath);
	System.out.println("path" + path);
	// count判断是否是第一次打开，如果不是就跳过数据库拷贝过程，不加的话每次都要拷贝所以比较慢（数据库较大）
	if (destFile.exists() && destFile.length() > 0 && count != 0) {
		Log.i("FirstActivity", "文件已经存在,不需要拷贝");
	} else {
		File file = AssetCopyUtils.copy(getApplicationContext(), "list10.jpg",
				this.getDatabasePath("list10.db").getAbsolutePath());
		Message msg = Message.obtain();
		// A null result from AssetCopyUtils.copy sends COPY_DB_ERROR; any File result sends
		// COPY_DB_SUCCESS.
		if (file == null) {// 只运行一次，复制成功，以后进来，检测到文件存在，不再重复复制
			msg.what = COPY_DB_ERROR;
		} else {
			System.out.println("File:" + file);
			msg.what = COPY_DB_SUCCESS;
		}
		handler.sendMessage(msg);
	}
}

/**
 * Built with the no-argument Handler constructor while the activity is constructed, so
 * handleMessage runs on the main thread, where showing a Toast is allowed.
 */
private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case COPY_DB_ERROR:
			Toast.makeText(FirstActivity.this, "文件已经存在", Toast.LENGTH_SHORT)
					.show();
			break;
		case COPY_DB_SUCCESS:
			Toast.makeText(FirstActivity.this, "文件拷贝成功", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
};

// 默认分类名称及各分类的内容
private String[] categoryNames = {"办公学习","日用品","食品", "衣物", "洗浴护肤","医疗药品", "电子产品","资金","日常事件", "旅游准备" };
		private ArrayList<String[]> contents = new ArrayList<String[]>();
		// 办公学习
		private String[] office = {"纸/本子", "笔", "便签", "文件夹", "尺子", "橡皮","胶带/胶水", "涂改笔", "计算器", "电子词典","小刀/卷笔刀", "订书机", "名片" };

		/**
		 * From here on, each array matches one entry of categoryNames in the same order: necess
		 * for 日用品, foods for 食品, and so on up to traval for 旅游准备.
		 */
		private String[] necess = { "伞/雨衣", "纸巾", "闹钟/手表", "茶杯/水壶", "餐具","刀具", "锅具", "袋子/收纳盒", "洗衣粉/液", "洗手液","拖把/扫把", "口罩",
		"眼罩" };

		private String[] foods = {"水果", "蔬菜","蛋类", "肉类", "粮油", "调味料","水", "牛奶/酸奶", "果汁","汽水", "酒", "香烟", "茶叶","零食", "冰淇淋",
		"巧克力","保健品"};
		private String[] cloths = {"T恤", "裙子","衬衫", "毛衣", "外套", "冲锋衣","羽绒服", "短裤","牛仔裤","内衣","袜子","凉鞋","运动鞋","高跟鞋","拖鞋","帽子",
		"手套","围巾","背包","钱包" };
		private String[] baths = {"沐浴露","洗发水","护发素","牙膏牙刷","毛巾","护肤品","化妆品","防晒霜","润唇膏","刮须刀","电吹风","卫生巾" };
		private String[] medicinal = {"感冒药","消炎药","维生素","晕车药","止泻药",
				"止痛药","皮炎药","跌打损伤药","创可贴","避孕药"};
		private String[] electronic = {"手机","相机","MP3","电脑","耳机","各种数据线","各种充电器","移动电源","电源转换器","插头转换器","存储卡","读卡器"};
		private String[] fund = {"现金","信用卡","银联卡","外币","零钱"};
		private String[] dayEvent = {"读书","看电影","缴费","取快递","会议","约会","聚餐","外出","找人","逛街","买菜"};
		private String[] traval = {"购买机票","预订酒店","办理签证","购买保险","安置宠物","关闭水电煤气","关好门窗","工作安排","电子设备充电"};

}
