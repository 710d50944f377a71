/*
 * Tests the recommended-apps screen: start() builds it and idles the main looper, and list()
 * fetches its list view. A row's button queues a download with the shadow DownloadManager. A
 * completion broadcast for that download leads to an install intent for the downloaded file. With
 * no active network the click shows a toast and queues nothing, and a second completion broadcast
 * for the same id starts no second install.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.youdao.checklist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class ProduceActivityTest {

	private static ProduceActivity start() {
		ProduceActivity produce = Robolectric.buildActivity(ProduceActivity.class).setup().get();
		// Idling lets posted work run, so the three rows exist as child views before the tests
		// read them.
		shadowOf(Looper.getMainLooper()).idle();
		return produce;
	}

	private static ListView list(ProduceActivity produce) {
		return (ListView) produce.findViewById(R.id.lv_product);
	}

	@Test
	public void listsThreeAppsDownloadsOneAndInstallsItWhenComplete() {
		ProduceActivity produce = start();
		ListView list = list(produce);
		assertEquals(3, list.getChildCount());
		assertEquals("有道云笔记", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_product_title)).getText().toString());
		assertEquals("网易公开课", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_product_title)).getText().toString());
		assertEquals("有道词典", ((TextView) list.getChildAt(2).findViewById(R.id.tv_item_product_title)).getText().toString());

		// The second row's button is clicked; its request is the only one queued, so it sits at
		// index 0.
		list.getChildAt(1).findViewById(R.id.bt_item_product).performClick();
		DownloadManager manager = (DownloadManager) produce.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals("https://file.ws.126.net/3g/client/netease_open_androidphone.apk", shadowOf(request).getUri().toString());

		// The request is marked successful, then a completion broadcast with download id 0 is sent
		// and the looper idled so the receiver runs.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		produce.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(produce).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent views the request's destination with the package-archive type.
		assertEquals(shadowOf(request).getDestination(), install.getData());
	}

	@Test
	public void noNetworkRefusesDownloadAndInstallHappensOnce() {
		ProduceActivity produce = start();
		ConnectivityManager connectivity = (ConnectivityManager) produce.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With the active network cleared, the click is refused with a toast and no request is
		// queued.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		list(produce).getChildAt(0).findViewById(R.id.bt_item_product).performClick();
		assertEquals("亲，请检查你的网络", ShadowToast.getTextOfLatestToast());
		DownloadManager manager = (DownloadManager) produce.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(manager).getRequestCount());

		// The saved network info is put back so the next click downloads.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		list(produce).getChildAt(2).findViewById(R.id.bt_item_product).performClick();
		// The third row's request is the first one queued in this test, so it is at index 0.
		shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
		produce.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(produce).getNextStartedActivity() != null);
		// The same broadcast again must start nothing.
		produce.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(produce).getNextStartedActivity());
	}
}
