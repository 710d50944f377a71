/*
 * Runs an OAuth login to the note service in a WebView, then saves the shared checklist text as a
 * note in a notebook with a fixed name. If a verifier and a user are already stored in AppContext,
 * onCreate goes straight to CreateNoteTask. Otherwise AuthorizeTask fetches a request-token URL in
 * the background and loads it into the WebView. AuthorizeClient reads the oauth_verifier from
 * finished pages and starts AccessTask, which trades it for an access token and user and then
 * starts CreateNoteTask. Background failures reach the UI only as codes posted to the handler,
 * which shows a toast for each.
 */
package com.zenririo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.AppContext;

import com.umeng.analytics.MobclickAgent;
import com.youdao.checklist.R;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import zalleren.ynote.open.client.YNoteException;
import zalleren.ynote.open.client.YNoteHttpUtils;
import zalleren.ynote.open.data.Note;
import zalleren.ynote.open.data.Notebook;
import zalleren.ynote.open.data.User;

import tool.DialogTool;

/**
 * 进行授权的类，用来获得验证码，Token等信息 该类除了获得授权外，还有创建笔记的功能
 * 
 * 
 */
public class Authorize extends Activity {
	/**
	 * Message codes posted from the background tasks; each one selects a single toast in the
	 * handler.
	 */
	private static final int EMPTY_MESSAGE = 1;
	private static final int AUTHORIZE_ERROR = 15;
	private static final int CREATE_NOTE_SUCCESS = 10;
	private static final int CREATE_NOTE_FAILURE = 20;
	private WebView browse;
	private String oauth_verifier;
	private Activity mContext;

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity, the
	 * main thread; doInBackground code posts to it to show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EMPTY_MESSAGE:
				Toast.makeText(Authorize.this, "亲，请检查你的网络", Toast.LENGTH_LONG)
						.show();
				break;
			case CREATE_NOTE_SUCCESS:
				Toast.makeText(Authorize.this, "恭喜 ，笔记创建成功",
						Toast.LENGTH_LONG).show();
				break;
			case CREATE_NOTE_FAILURE:
				Toast.makeText(Authorize.this, "创建笔记失败", Toast.LENGTH_LONG)
						.show();
				break;
			case AUTHORIZE_ERROR:
				Toast.makeText(Authorize.this, "授权失败", Toast.LENGTH_LONG).show();

				break;
			}
		};
	};

	/**
	 * 从有道云笔记SDK中获得api
	 */
	private Client client = Client.getClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize);
		mContext = this;
		// 授权页面
		browse = (WebView) findViewById(R.id.webview);

		// Both values must be present to reuse an earlier authorization and skip the login page.
		if (AppContext.oauth_verifier != null && AppContext.user != null) {
			new CreateNoteTask().execute();
		} else {
			login();
		}

	}

	private void login() {
		AuthorizeTask at = new AuthorizeTask();
		at.execute("");
		// Setting the client after execute is fine, since the URL is loaded only in onPostExecute,
		// which runs on the main thread after this method returns.
		browse.setWebViewClient(new AuthorizeClient());
	}

	/**
	 * 授权页面载入等待时的响应
	 */
	private void waiting() {
	}

	/**
	 * 授权页面载入结束后的响应
	 */
	private void goon() {
	}

	/**
	 * 请求 用户授权的异步任务
	 * 
	 * 
	 */
	public class AuthorizeTask extends AsyncTask<String, Integer, String> {
		/**
		 * 对话框，用来显示加载的状态
		 */
		private DialogTool loadingDialog;
		/**
		 * Start time of the request, used to keep the loading dialog up for a minimum period.
		 */
		private long firstTime = 0;

		/*
		 * 初始化对话框，显示加载页面
		 */
		@Override
		protected void onPreExecute() {
			firstTime = System.currentTimeMillis();
			loadingDialog = new DialogTool(Authorize.this);
			loadingDialog.showLoadDataDialog("正在加载，请稍后……");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null if either exception is thrown; onPostExecute treats null as failure.
			String url = null;
			try {
				// 获取请求用户授权的url
				url = client.grantRequestToken();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(EMPTY_MESSAGE);
			} catch (YNoteException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(EMPTY_MESSAGE);
			}

			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			// Keeps the loading dialog visible for at least 2000 ms: a request that took 500 ms
			// sleeps another 1500 ms, one that took 2000 ms or more does not sleep.
			long durationTime = System.currentTimeMillis() - firstTime;
			if (durationTime < 2000) {
				SystemClock.sleep(2000 - durationTime);
			}
			loadingDialog.dismissDialog();
			Log.e("", "auth url " + result);
			System.out.println("授权页面" + result);
			// No URL means the token request failed; the network toast was already queued, so the
			// screen just closes.
			if (result == null) {
				Authorize.this.finish();
				return;
			}
			browse.loadUrl(result);
		}
	}

	/**
	 * 请求 授权码令牌的异步任务
	 */
	public class AccessTask extends AsyncTask<String, Integer, User> {
		@Override
		protected User doInBackground(String... params) {
			// 获取Token
			User user = null;
			// getUser runs only after grantAccessToken returns without throwing; if either throws,
			// user stays null and the authorize-error toast is queued.
			try {
				client.grantAccessToken();
				user = client.getUser();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(AUTHORIZE_ERROR);
			} catch (YNoteException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(AUTHORIZE_ERROR);
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			if (result == null) {
				// 授权失败
				Authorize.this.setResult(RESULT_CANCELED);
			} else {
				// 授权成功
				Authorize.this.setResult(RESULT_OK);
			}
			// Stored even when null, so after a failed exchange the next onCreate goes through
			// login again instead of reusing the old user.
			AppContext.user = result;
			// 获取到access，开始创建笔记
			if (result != null) {
				// The note is created only after a successful exchange, which also guarantees
				// AppContext.user is non-null for that task.
				CreateNoteTask createNote = new CreateNoteTask();
				createNote.execute();
			}

			// 结束授权页面
			Authorize.this.finish();
		}
	}

	/**
	 * 用来显示授权页面的WebViewClient，该类继承自WebViewClient，用来处理用户授权过程中的 一系列事件，包括页面开始加载，页面加载结束
	 * 
	 * 
	 */
	public class AuthorizeClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 调用响应
			waiting();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			goon();
			if (!TextUtils.isEmpty(url)) {
				// Any page under the authorize prefix is checked for a verifier, e.g. a query of
				// "oauth_verifier=abc&..." yields "abc". It is stored in the field, in AppContext,
				// and in the client for the token exchange.
				if (url.startsWith("https://note.youdao.com/oauth/authorize")) {
					String ov = getVerifier(view, url);
					if (!TextUtils.isEmpty(ov)) {
						oauth_verifier = ov;
						AppContext.oauth_verifier = oauth_verifier;
						client.setVerifier(oauth_verifier);
					}
				}

				// The exchange starts only when the finished URL is exactly the authorize address
				// and a verifier was captured on this or an earlier page; otherwise the state is
				// just logged.
				if ("https://note.youdao.com/oauth/authorize".equals(url)
				// 获取到令牌码
						&& !TextUtils.isEmpty(oauth_verifier)) {
					AccessTask at = new AccessTask();
					at.execute("");
				} else {
					Log.d("", "https://note.youdao.com/oauth/authorize != " + url
							+ " and verifier is " + oauth_verifier);
				}

			}

		}

		/**
		 * Returns null rather than an empty value when the key is absent or blank, so the caller's
		 * isEmpty check covers both cases.
		 */
		private String getVerifier(WebView owner, String url) {
			if (url.startsWith("https://note.youdao.com/oauth/authorize")) {
				URI uri = URI.create(url);
				Map map = YNoteHttpUtils
						.parseOAuthResponse(uri.getQuery());
				String s = (String) map.get("oauth_verifier");
				if (!TextUtils.isEmpty(s)) {
					return s;
				}
			}
			return null;
		}
	}

	/**
	 * 请求 创建笔记的异步任务
	 */
	private class CreateNoteTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Notebooks are searched by this exact name and the first match is used; a new one is
		 * created only when none matches.
		 */
		private String noteBookName = "来自清单";

		@Override
		protected Void doInBackground(Void... params) {
			Note note = new Note();
			// AppContext.user is non-null on both paths that start this task: the check in
			// onCreate, and AccessTask's non-null result.
			note.setAuthor(AppContext.user.getUserId());
			System.out.println("要分享的笔记为：" + AppContext.shareMsg);
			note.setContent(AppContext.shareMsg + "");
			note.setCreateTime(System.currentTimeMillis());
			// A default title is used when no title was shared.
			if (AppContext.title == null) {
				note.setTitle("笔记清单分享");
			} else {
				note.setTitle(AppContext.title);
			}

			try {

				Notebook myBook = null;

				String notebookPath = "";

				System.out.println("开始获取有道云笔记中的数据\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");

				// 获取有道云笔记中的所有笔记本信息
				List<Notebook> notebooks = client.getAllNotebooks();
				// 循环打印笔记本的基本信息
				for (Notebook book : notebooks) {
					System.out.print("笔记的路径" + book.getPath());
					System.out.print("笔记的名称" + book.getName());
					System.out.println("条目" + book.getNotesNum());
					// 判断笔记本是否存在
					if (noteBookName.equals(book.getName())) {
						myBook = book;
						break;
					}
				}
				System.out.println("完成获取有道云笔记中的数据\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");

				// 目录是否存在，不存在则创建目录
				if (myBook == null) {
					// createNotebook returns the new notebook's path, which is then used for the
					// note just like an existing notebook's path.
					notebookPath = client.createNotebook(noteBookName);
				} else {
					notebookPath = myBook.getPath();
				}
				System.out.println("笔记本的路径为：\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026" + notebookPath);
				client.createNote(notebookPath, note);
				// Success and the analytics event are reported only after createNote returns
				// without throwing.
				handler.sendEmptyMessage(CREATE_NOTE_SUCCESS);

				MobclickAgent.onEvent(mContext, "SHARE_TO_YNOTE_SUCCESS");
				System.out.println("笔记创建成功");
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(CREATE_NOTE_FAILURE);
			} catch (YNoteException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(CREATE_NOTE_FAILURE);
			}
            // Reached on both success and failure, so the screen closes in either case after the
            // toast is queued.
            Authorize.this.finish();
			return null;
		}
		
		

	}

}
