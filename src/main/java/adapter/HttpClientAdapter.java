/*
 * Performs one HTTP GET and returns the body as UTF-8 text, or null. Each call builds a fresh
 * client from the system proxy properties with only the plain http scheme and executes the
 * request. It then closes both the response and the client before returning, so no connection
 * state outlives a call.
 */
package adapter;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 
 * <b>描述：</b>发送HTTP请求<br>
 * 客户端按系统属性创建（http.proxyHost、http.proxyPort等），同HttpClients.createSystem()；
 * 只注册了http：createSystem()会加载SSLConnectionSocketFactory，而android.jar中同名的
 * org.apache.http.conn.ssl旧类（没有INSTANCE字段）会让它初始化失败。
 */
public class HttpClientAdapter {

	/**
	 * GET请求
	 * 
	 * @return 状态码为200时返回内容，否则返回null
	 */
	public String sendGetRequest(String url) {
		// An https URL finds no registered scheme, so execute throws, the exception is printed and
		// the method returns null.
		CloseableHttpClient client = HttpClients.custom()
				.useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory> create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory())
								.build()))
				.build();
		try {
			CloseableHttpResponse response = client.execute(new HttpGet(url));
			try {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				}
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached on any status other than 200 and after any exception.
		return null;
	}
}
