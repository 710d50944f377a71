/*
 * Sends GET or POST requests with Apache HttpClient and hands back either the raw response entity
 * or, on a background thread, the decoded body text posted to an Android Handler. getEntity is the
 * core: it builds a new client for each call, applies timeouts, builds the request and returns the
 * entity only for status 200. The getString variants call it, strip a leading byte order mark,
 * release the entity, and report HTTP_RESPONSE_OK with the text or HTTP_RESPONSE_FAIL on any
 * exception.
 */
package tool;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * <b>描述：</b>http网络请求相关的工具类<br>
 */
public class HttpUtils {
	/**
	 * Message.what codes that the getString methods send to the handler.
	 */
	public static final int HTTP_RESPONSE_OK = 3;
	public static final int HTTP_RESPONSE_FAIL = 4;

	/**
	 * Values for getEntity's method argument.
	 */
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/** 当没有更新的时候的escape message */
	private static String escapeMessages[] = { "版本无变动", "查询结果为空", };

	/**
	 * 判断是否属于定义的escape message
	 * 
	 * @param message
	 * @return
	 */
	private static boolean isEscapeMessage(final String message) {
		for (String item : escapeMessages) {
			if (item.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得的是一个连接的实例
	 * 
	 * @param uri
	 * @param params
	 * @param method
	 * @param CONNECTION_TIMEOUT
	 * @return
	 * @throws IOException
	 * @throws ConnectTimeoutException
	 */
	public static HttpEntity getEntity(String uri, List<BasicNameValuePair> params, int method,
			Integer... CONNECTION_TIMEOUT) throws IOException,
			ConnectTimeoutException {
		HttpEntity result = null;
		// 创建httpclient对象,发送httpget请求
		HttpClient client = new DefaultHttpClient();

		// 设置超时时间
		if (CONNECTION_TIMEOUT.length == 0) {
			// 如果没有传超时时间,就默认设置为8秒
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					8000);

		} else {
			// 如果传了,就设置为传的时间
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					CONNECTION_TIMEOUT[0]);
			// Only the first extra argument counts, and it sets the connect and socket-read
			// timeouts alike, in milliseconds.
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					CONNECTION_TIMEOUT[0]);

		}

		// 获得请求对象
		HttpUriRequest request = null;
		switch (method) {
		case METHOD_GET:
			// 得到请求的完整URL地址
			StringBuffer sb = new StringBuffer(uri);
			// 如果有请求参数，就在地址后添加相应的请求参数
			if (params != null && !params.isEmpty()) {
				sb.append("?");
				for (BasicNameValuePair param : params) {
					sb.append(param.getName()).append("=")
							.append(param.getValue()).append("&");
				}
				// Removes the trailing "&" left by the loop, so names a and b with values 1 and 2
				// give uri?a=1&b=2; names and values are appended as given.
				sb.deleteCharAt(sb.length() - 1);
			}
			System.out.println(sb.toString());
			// 如果请求方式为GET
			request = new HttpGet(sb.toString());
			break;
		case METHOD_POST:
			request = new HttpPost(uri);
			if (params != null && !params.isEmpty()) {
				// POST parameters go into a UTF-8 form-encoded body instead of the URL.
				UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(
						params, HTTP.UTF_8);
				((HttpPost) request).setEntity(reqEntity);
			}
			break;
		}

		// 获取服务器的响应
		HttpResponse response;
		response = client.execute(request);

		Log.e("http返回码",
				String.valueOf(response.getStatusLine().getStatusCode()));

		// 如果返回状态码为200，就读取服务器返回的数据
		if (response.getStatusLine().getStatusCode() == 200) {
			// On 200 the entity is returned unread and the client is not shut down, so the caller
			// must read and release its content.
			result = response.getEntity();
		} else {
			// Any other status drains the body, shuts down the client's connections and returns
			// null.
			EntityUtils.consume(response.getEntity());
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/***
	 * 将entity中的流取出，不经过字符操作
	 * 
	 * @param entity
	 * @return
	 * @throws IOException
	 */
	public static InputStream getStream(HttpEntity entity) throws IOException {
		return entity != null ? entity.getContent() : null;
	}

	/**
	 * 获取文件长度
	 * 
	 * @param entity
	 * @return
	 */
	public static long getLength(HttpEntity entity) {
		// A null entity gives length 0; getContentLength itself returns a negative value when the
		// length is unknown.
		return entity != null ? entity.getContentLength() : 0;
	}

	public static InputStream getInputStream(String uri,
			List<BasicNameValuePair> params, int method) throws IOException {
		// Uses the default 8-second timeouts, since no timeout is passed.
		HttpEntity entity = getEntity(uri, params, method);
		InputStream inputStream = null;
		inputStream = entity.getContent();
		return inputStream;
	}

	/**
	 * 异步获取HttpEntity实体的String值
	 */
	public static void getString2(final String uri,
			final List<BasicNameValuePair> params, final int method,
			final Handler handler, final Integer... CONNECTION_TIMEOUT) {
		// Each call starts a new thread, and the handler receives the result on its own thread;
		// the body is decoded as UTF-8.
		new Thread() {
			@Override
			public void run() {
				try {
					Log.i("info", "开始");

					HttpEntity entity = getEntity(uri, params, method,
							CONNECTION_TIMEOUT);

					// A non-200 reply leaves entity null, which makes this call throw, so
					// HTTP_RESPONSE_FAIL is sent.
					String str = EntityUtils.toString(entity, "utf-8");
					// 将无意义的 ufeff字符过滤掉
					if (str.startsWith("\ufeff")) {
						str = str.substring(1);
					}

					Log.i("info", "获得的数据：" + str);
					// Closes the content stream after the body has been read, which releases the
					// connection.
					consume(entity);
					Log.i("info", "获取数据");
					Message msg = Message.obtain();
					msg.obj = str;
					msg.what = HTTP_RESPONSE_OK;
					handler.sendMessage(msg);

				} catch (Exception e) {
					// 联网失败提示
					handler.sendEmptyMessage(HTTP_RESPONSE_FAIL);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 异步获取HttpEntity实体的String值
	 * 
	 * @param uri
	 * @param params
	 * @param method
	 * @param handler
	 * @param CONNECTION_TIMEOUT
	 *            socket_timeout
	 */
	public static void getString(final String uri,
			final List<BasicNameValuePair> params, final int method,
			final Handler handler, final Integer... CONNECTION_TIMEOUT) {
		// Works the same as getString2 except that the body is decoded as GBK.
		new Thread() {
			@Override
			public void run() {
				try {
					Log.i("info", "开始");

					HttpEntity entity = getEntity(uri, params, method,
							CONNECTION_TIMEOUT);

					String str = EntityUtils.toString(entity, "gbk");
					// 将无意义的 ufeff字符过滤掉
					if (str.startsWith("\ufeff")) {
						str = str.substring(1);
					}

					Log.i("info", "获得的数据：" + str);
					consume(entity);
					Log.i("info", "获取数据");
					Message msg = Message.obtain();
					msg.obj = str;
					msg.what = HTTP_RESPONSE_OK;
					handler.sendMessage(msg);

				} catch (Exception e) {
					// 联网失败提示
					handler.sendEmptyMessage(HTTP_RESPONSE_FAIL);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Closes the content only for streaming entities; null and non-streaming entities are left
	 * alone.
	 */
	private static void consume(HttpEntity entity) throws IOException {
		if (entity == null) {
			return;
		}
		if (entity.isStreaming()) {
			InputStream instream = entity.getContent();
			if (instream != null) {
				instream.close();
			}
		}
	}

}
