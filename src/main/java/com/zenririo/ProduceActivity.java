/*
 * Lists three apps that can be downloaded and installs each one when its download finishes.
 * ProductAdapter builds one row per position from parallel arrays of icons, names, descriptions
 * and URLs; a row's button checks the network and hands the URL and name to DownloadUtil.download.
 * A BroadcastReceiver, registered in onCreate and unregistered in onDestroy, hears
 * download-complete broadcasts and looks up the finished file through DownloadManager. It then
 * starts the package installer once per download, using SharedPreferences to remember which
 * downloads were already handled.
 */
package com.zenririo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.AppContext;

import com.zenririo.utils.DownloadUtil;
import com.youdao.checklist.R;

import tool.CheckNetworkUtil;

/**
 * 易得荐产品列表
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ProduceActivity extends BaseActivity implements View.OnClickListener {

	/** 易得荐返回按钮 */
	private ImageButton ib_product_back;
	/** 产品listview */
	private ListView lv_product;
	/** activity对象 */
	private Activity mContext;
	/** adapter */
	private ProductAdapter adapter;
	/** 进度条 */
	private ProgressDialog pd;
	/** 下载管理 */
	private DownloadManager downloadManager;
	/** SharedPreferences */
	private SharedPreferences preferences;
	/** notificationManager */
	private NotificationManager notificationManager;
	private Notification notification;
	/** 云笔记地址 */
	private String ynoteUrl = "https://m.note.youdao.com/noteproxy/download?todo=download&platform=android&keyfrom=landing_page&vendor=youdaoweb";
	/** 网易公开课地址 */
	private String openClassUrl = "https://file.ws.126.net/3g/client/netease_open_androidphone.apk";
	/** 有道词典地址 */
	private String cidianUrl = "https://m.youdao.com/requestlog?c=MOBILE_DOWNLOAD&keyfrom=soft.download.web&url=youdaodict_android_deluxe_4.0.3.apk&wid=AAAAAFP%2Fhz0";
	/** 图片rid */
	private int[] ids = { R.drawable.yunbiji, R.drawable.gongkaike,
			R.drawable.cidian };
	/** 下载地址 */
	private String[] urls = { ynoteUrl, openClassUrl, cidianUrl };
	/** 产品名称 */
	private String[] productNames = { "有道云笔记", "网易公开课", "有道词典" };
	/** 产品详情 */
	private String[] productDetails = {
			"手机电脑轻松同步，彻底告别数据线，支持多种记录方式",
			"随时随地上名校公开课", "全新云图书，一站式英语学习平台" };
	/** 各个产品包名 */
	private String[] packageNames = { "com.youdao.note", "com.netease.vopen",
			"com.youdao.dict" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce);
		initVariblies();
		initView();
		registView();
		// Registered here and unregistered in onDestroy; the pairing keeps the receiver from
		// outliving the activity.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 初始化变量
	 */
	private void initVariblies() {
		// When the static AppContext.isFromYNote flag is set, this activity is added to the shared
		// AppContext.activities list.
		if (AppContext.isFromYNote) {
			AppContext.activities.add(this);
		}
		// The "count" preferences file stores the per-download install markers written by the
		// receiver.
		preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		mContext = this;
		notificationManager = (NotificationManager) mContext
				.getSystemService(NOTIFICATION_SERVICE);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		ib_product_back = (ImageButton) findViewById(R.id.ib_product_back);
		lv_product = (ListView) findViewById(R.id.lv_product);
		adapter = new ProductAdapter();
		lv_product.setAdapter(adapter);
	}

	/**
	 * 注册事件
	 */
	private void registView() {
		// The activity itself handles clicks; onClick dispatches on the view id.
		ib_product_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_product_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 检测网络
	 * 
	 * @return isHaveNetwork
	 */
	private boolean checkNetWork() {
		// 无网络时提示
		boolean isHaveNetwork = CheckNetworkUtil.isNetworkAvailable(this);
		// Returns false and shows a toast when no network is available, so callers can skip
		// starting a download.
		if (!isHaveNetwork) {
			Toast.makeText(this, "亲，请检查你的网络", Toast.LENGTH_SHORT).show();
		}
		return isHaveNetwork;
	}

	/**
	 * 广播，用于下载完成执行事件
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("执行广播……………………");
			try {
				// 下载任务id
				long id = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				System.out.println("下载完成……………………" + id);
				String uri = getDownloadedFileName(id);
				long count = preferences.getLong(uri + "_" + id, 0);
				System.out.println("count:" + count);
				// An empty URI, returned when the download is not found as successful, skips both
				// the marker write and the install.
				if (count == 0 && uri != null && uri.length() > 0) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong(uri + "_" + id, ++count);
					editor.commit();
					System.out.println("uri:" + uri);
					installApk(uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获得下载完成路径
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String getDownloadedFileName() {
		// Returns the local URI of the first row among successful downloads, or an empty string
		// when there is none.
		String saveFile = "";
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);// 下载成功的
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			saveFile = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			System.out.println("saveFile:" + saveFile);
		}
		return saveFile;
	}

	/**
	 * 获得指定下载任务的完成路径
	 * 
	 * @param id
	 *            下载任务id
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String getDownloadedFileName(long id) {
		String saveFile = "";
		DownloadManager.Query query = new DownloadManager.Query();
		// Filters by both id and successful status, so a failed or unfinished download yields no
		// row and the empty string is returned.
		query.setFilterById(id);
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);// 下载成功的
		Cursor c = downloadManager.query(query);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					saveFile = c.getString(c
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					System.out.println("saveFile:" + saveFile);
				}
			} finally {
				// The cursor is closed in finally even if reading the column throws.
				c.close();
			}
		}
		return saveFile;
	}

	/**
	 * 安装下载的文件
	 * 
	 * @param uri
	 */
	private void installApk(String uri) {
		// Opens the file with the APK MIME type so the package installer handles it;
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(uri),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// receiver is set by its field initializer, so it is non-null here; it is unregistered
		// before super.onDestroy.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * 产品列表的adapter
	 */
	private class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from ids, so ids, urls, productNames and productDetails must
			// keep the same length and order; urls is built from the three URL fields declared
			// above it, which must stay declared before it.
			return ids.length;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when none is passed in, and every
			// field is overwritten for the current position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_product,
						null);
			}
			ImageView iv_item_product_icon = (ImageView) convertView
					.findViewById(R.id.iv_item_product_icon);
			Button bt_item_product = (Button) convertView
					.findViewById(R.id.bt_item_product);
			TextView tv_item_product_title = (TextView) convertView
					.findViewById(R.id.tv_item_product_title);
			TextView tv_item_product_detail = (TextView) convertView
					.findViewById(R.id.tv_item_product_detail);
			// 设置图片
			iv_item_product_icon.setBackgroundResource(ids[position]);
			// 设置标题
			tv_item_product_title.setText(productNames[position]);
			// 设置详情
			tv_item_product_detail.setText(productDetails[position]);
			// 设置点击事件
			bt_item_product.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new listener is set on each bind and captures the final position, so a
					// recycled row downloads the item it currently shows; nothing starts when
					// checkNetWork returns false.
					if (checkNetWork()) {
						DownloadUtil.download(mContext, urls[position],
								productNames[position]);
					}
				}
			});
			return convertView;
		}
	}
}
