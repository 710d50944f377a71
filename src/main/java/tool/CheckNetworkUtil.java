/*
 * Answers whether the device has an active network that is connected right now.
 */
package tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * <b>描述：</b>检查网络是否可用<br>
 */
public class CheckNetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, the answer is false.
		return info != null && info.isConnected();
	}
}
