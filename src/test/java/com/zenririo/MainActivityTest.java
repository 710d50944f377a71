/*
 * Exercises the main screen under Robolectric. It covers the list of lists with counts and states,
 * ticking whole lists, long-press rename and delete, the more panel and the back key, the update
 * check and the download tip. A real HttpServer on a fixed local port answers the update check; it
 * is built per test and stopped afterwards. Requested downloads are read back from the shadow
 * DownloadManager. Launch counts live in the "count" preferences, so tests set them before
 * starting the screen, and waitFor adds real sleeps for results that need real time.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.AppContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.youdao.checklist.R;
import com.zenririo.view.DownloadYnoteClientDialog;
import com.zenririo.view.UpdateDialog;
import com.zenririo.view.VersionUpdateDialog;

import db.CategoryDB;
import db.CategoryItemDB;
import db.DataLayerTest;
import db.Entity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set only by serve. stopServer releases the fixed port so the next test can bind it.
	 */
	private HttpServer server;

	@Before
	public void open() {
		// selectPosition is static and survives between tests, so it is reset to -1 before each
		// one.
		MainActivity.selectPosition = -1;
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		if (server != null) {
			// A stop delay of 0 closes the server at once.
			server.stop(0);
		}
	}

	// ---- lists with counts, empty view, first-use tip ----

	@Test
	public void listsUnfinishedFirstWithCountsEmptyViewAndTipThatStaysHidden() {
		// the screen's preferences open on platforms that refuse world-writable files
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MainActivity main = start();
		// With no lists the empty view shows, and on a first start the add tip shows too; tapping
		// the tip hides it.
		assertTrue(main.findViewById(R.id.rl_main_emptydata).isShown());
		View tip = main.findViewById(R.id.iv_add_enter_tip);
		assertTrue(tip.isShown());
		tip.performClick();
		assertEquals(View.GONE, tip.getVisibility());

		CategoryDB weekend = DataLayerTest.newList("周末", "牛奶", "面包");
		CategoryItemDB milk = (CategoryItemDB) AppContext.db_2.getCategoryItemsByCategoryId(weekend.autoID).get(0);
		milk.state = "true";
		milk.save();
		CategoryDB trip = DataLayerTest.newList("旅行", "护照");
		trip.state = "true";
		trip.save();

		// After a second start the tip is still hidden, so its dismissal was stored, and the lists
		// now fill the screen.
		main = start();
		assertEquals(View.GONE, main.findViewById(R.id.iv_add_enter_tip).getVisibility());
		assertFalse(main.findViewById(R.id.rl_main_emptydata).isShown());
		// 周末 has one of two items ticked and is unfinished, so it comes first with 1/2. 旅行 is
		// marked done yet reads 0/1, because the count is of ticked items, not of the list's
		// state.
		assertEquals("周末", text(row(main, 0), R.id.main_group_textView));
		assertEquals("1/2", text(row(main, 0), R.id.main_group_count));
		assertEquals("旅行", text(row(main, 1), R.id.main_group_textView));
		assertEquals("0/1", text(row(main, 1), R.id.main_group_count));
	}

	// ---- tick or untick a whole list ----

	@Test
	public void tickingAListCompletesItAndItsItemsUntickingRestoresThem() throws Exception {
		CategoryDB move = DataLayerTest.newList("搬家", "纸箱", "胶带");
		MainActivity main = start();

		((CheckBox) row(main, 0).findViewById(R.id.first_check_box)).performClick();
		// Ticking the list opens a dialog naming it, and the row turns grey while the dialog is
		// still open.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("已完成", text(dialog.findViewById(android.R.id.content), R.id.tv_dialog_completeOrCancle));
		assertEquals("搬家", text(dialog.findViewById(android.R.id.content), R.id.complete_tv_name));
		assertEquals(Color.parseColor("#999999"), ((TextView) row(main, 0).findViewById(R.id.main_group_textView)).getCurrentTextColor());
		// The dialog closes by itself, so this polls for it. The stored states are checked once it
		// has gone.
		waitUntilClosed(dialog);
		assertState(move, "true");
		assertEquals("2/2", text(row(main, 0), R.id.main_group_count));
		assertTrue(((CheckBox) row(main, 0).findViewById(R.id.first_check_box)).isChecked());
		// A done row shows 2/2, a ticked box and the strike line.
		assertTrue(row(main, 0).findViewById(R.id.delete_line).isShown());

		((CheckBox) row(main, 0).findViewById(R.id.first_check_box)).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Unticking reverses it all: the items go back to false, the count reads 0/2, the text
		// turns blue and the strike line disappears.
		assertEquals("已恢复", text(dialog.findViewById(android.R.id.content), R.id.tv_dialog_completeOrCancle));
		waitUntilClosed(dialog);
		assertState(move, "false");
		assertEquals("0/2", text(row(main, 0), R.id.main_group_count));
		assertEquals(Color.parseColor("#1c96ec"), ((TextView) row(main, 0).findViewById(R.id.main_group_textView)).getCurrentTextColor());
		assertFalse(row(main, 0).findViewById(R.id.delete_line).isShown());
	}

	// ---- long press: rename, delete, cancel ----

	@Test
	public void longPressRenamesOnEnterDeletesOrCancels() throws Exception {
		CategoryDB weekend = DataLayerTest.newList("周末", "牛奶");
		DataLayerTest.newList("旅行");
		MainActivity main = start();

		// Row 1 is 周末 because the later list 旅行 sits above it as row 0.
		EditText edit = rename(main, 1);
		assertEquals("周末", edit.getText().toString());
		edit.setText("周日");
		// Only key-up is dispatched, and that is enough for Enter to save the name.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertEquals("周日", name(weekend));
		assertEquals("周日", text(row(main, 1), R.id.main_group_textView));
		assertTrue(row(main, 1).findViewById(R.id.rl_text).isShown());

		// Choosing delete after a long press removes the list and its items at once, with no
		// further confirmation.
		row(main, 1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_main_dialog_delete).performClick();
		idle();
		assertNull(AppContext.db_2.getCategoryByAutoId(weekend.autoID));
		assertTrue(AppContext.db_2.getCategoryItemsByCategoryId(weekend.autoID).isEmpty());
		assertEquals(1, ((ListView) main.findViewById(R.id.list)).getChildCount());
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());

		row(main, 0).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel only closes the dialog, and the row keeps showing its text.
		dialog.findViewById(R.id.bt_cancle).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("旅行", text(row(main, 0), R.id.main_group_textView));
		assertTrue(row(main, 0).findViewById(R.id.rl_text).isShown());
	}

	@Test
	public void renameRefusesEmptyAndTakenNamesAndSavesOnButtonOrTapBeside() throws Exception {
		CategoryDB weekend = DataLayerTest.newList("周末");
		CategoryDB trip = DataLayerTest.newList("旅行");
		MainActivity main = start();

		EditText edit = rename(main, 0);
		edit.setText("");
		// Row 0 is 旅行. Enter refuses an empty name, and the save button refuses the taken name 周末;
		// 旅行 keeps its name and the edit field stays open.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("周末");
		row(main, 0).findViewById(R.id.bt_maingroup_item_save).performClick();
		assertEquals("对不起，该名称已经存在", ShadowToast.getTextOfLatestToast());
		assertEquals("旅行", name(trip));
		assertTrue(row(main, 0).findViewById(R.id.rl_edit).isShown());

		edit.setText("出差");
		// Tapping the screen beside the row also saves the typed name.
		main.findViewById(R.id.rl_main).performClick();
		idle();
		assertEquals("出差", name(trip));

		edit = rename(main, 1);
		edit.setText("周六");
		// The save button commits the rename of row 1, just as Enter does.
		row(main, 1).findViewById(R.id.bt_maingroup_item_save).performClick();
		idle();
		assertEquals("周六", name(weekend));
		assertEquals("周六", text(row(main, 1), R.id.main_group_textView));
	}

	// ---- more panel ----

	@Test
	public void morePanelOpensByButtonOrMenuKeyClosesOnMaskAndStartsItsScreens() throws Exception {
		MainActivity main = start();
		View more = main.findViewById(R.id.ll_more);
		// The button and the menu key both open the panel, and the mask closes it.
		main.findViewById(R.id.first_more).performClick();
		assertTrue(more.isShown());
		main.findViewById(R.id.marsk).performClick();
		assertFalse(more.isShown());

		key(main, KeyEvent.KEYCODE_MENU);
		assertTrue(more.isShown());
		main.findViewById(R.id.feed_back).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Starting a screen from the panel also closes the panel.
		assertFalse(more.isShown());

		main.findViewById(R.id.first_more).performClick();
		main.findViewById(R.id.produce).performClick();
		assertEquals(ProduceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.first_more).performClick();
		main.findViewById(R.id.bt_main_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.first_more).performClick();
		// No server runs in this test, so the manual check fails to connect and reports it in a
		// toast.
		main.findViewById(R.id.banben_gengxin).performClick();
		assertFalse(more.isShown());
		waitForToast("无法连接服务器，请稍后再试");
	}

	// ---- update check ----

	@Test
	public void newerVersionOnServerShowsUpdateDialogThatDownloads() throws Exception {
		// 1.2 and 1.1 count as not newer in the next test, while 1.10 counts as newer. Versions
		// are therefore compared part by part as numbers, where 10 is above 2; compared as text,
		// 1.10 would sort before 1.2.
		serve("1.10");
		// External storage is reported as mounted for the download that the OK button starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		final Dialog[] shown = new Dialog[1];
		// The check answers over a real socket, so the dialog is polled for instead of being
		// expected right after start.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shown[0] = ShadowDialog.getLatestDialog();
				return shown[0] instanceof VersionUpdateDialog;
			}
		});
		assertEquals("应用程序有新版本:1.10", text(shown[0].findViewById(android.R.id.content), R.id.tv_title));
		shown[0].findViewById(R.id.bt_ok).performClick();
		// OK enqueues the apk url from the served JSON as the only download, and closes the
		// dialog.
		assertEquals("http://note.youdao.com/app/checklist.apk", downloadedUrl());
		assertFalse(shown[0].isShowing());
	}

	@Test
	public void sameOrOlderVersionShowsNothingAndManualCheckSaysSo() throws Exception {
		// Each round starts its own server and screen, and the manual check must report that the
		// app is up to date.
		for (String version : new String[] { "1.2", "1.1" }) {
			serve(version);
			MainActivity main = start();
			main.findViewById(R.id.first_more).performClick();
			main.findViewById(R.id.banben_gengxin).performClick();
			waitForToast("当前已是最新版本");
			// Extra real time would let a late answer open a dialog before the assertion checks
			// that none did.
			Thread.sleep(300);
			idle();
			assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
			// Set to null so that serve binds a new server in the next round.
			server.stop(0);
			server = null;
			// Cleared so the next round cannot pass on the previous round's toast.
			ShadowToast.reset();
		}
	}

	// ---- tip to download the note app ----

	@Test
	public void fifthLaunchWithAListOffersNoteAppWhoseDownloadButtonEnqueuesIt() {
		DataLayerTest.newList("周末");
		// With a stored launch count of 5 and one list, start offers the tip dialog.
		launches(5);
		start();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof DownloadYnoteClientDialog);
		tip.findViewById(R.id.bt_download_ynoteclient_ok).performClick();
		assertEquals("https://m.note.youdao.com/noteproxy/download?todo=download&platform=android&keyfrom=landing_page&vendor=youdaoweb",
				downloadedUrl());
		assertFalse(tip.isShowing());

		// Once download has been chosen, a further start must show no new dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noteAppTipNeedsFiveLaunchesAndAListAndItsCancelAlsoStopsIt() {
		// First five launches without a list, then a list with only four launches: neither case
		// shows the tip.
		launches(5);
		start();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		DataLayerTest.newList("周末");
		launches(4);
		start();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		launches(6);
		start();
		// With six launches and a list the tip shows. Its cancel stores isNeedTip as false, and
		// the next start adds no dialog, so the count stays at one.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_download_ynoteclient_cancle).performClick();
		assertFalse(prefs().getBoolean("isNeedTip", true));
		start();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	// ---- back asks to exit ----

	@Test
	public void backAsksToExitAndCancelKeepsTheApp() {
		MainActivity main = start();
		key(main, KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back opens a dialog asking whether to exit. Cancel closes it, and the activity keeps
		// running.
		assertEquals("是否退出应用？", text(dialog.findViewById(android.R.id.content), R.id.tv_title));
		dialog.findViewById(R.id.bt_cancle).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backClosesTheMorePanelFirst() {
		MainActivity main = start();
		main.findViewById(R.id.first_more).performClick();
		// With the panel open, back closes the panel and the mask instead of asking to exit.
		key(main, KeyEvent.KEYCODE_BACK);
		assertFalse(main.findViewById(R.id.ll_more).isShown());
		assertFalse(main.findViewById(R.id.marsk).isShown());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	// ---- helpers ----

	private static MainActivity start() {
		// Each call builds a new activity over the same database and preferences, which is how the
		// tests check what persists.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private static void idle() {
		// Runs the tasks already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(MainActivity main, int position) {
		// Idles first so the rows are bound to the latest data. position is a child index, so only
		// rows that are laid out can be reached.
		idle();
		return ((ListView) main.findViewById(R.id.list)).getChildAt(position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String name(CategoryDB list) {
		return ((CategoryDB) AppContext.db_2.getCategoryByAutoId(list.autoID)).categoryName;
	}

	private static void assertState(CategoryDB list, String state) {
		// The list and every one of its items must carry the same state string.
		assertEquals(state, ((CategoryDB) AppContext.db_2.getCategoryByAutoId(list.autoID)).state);
		for (Entity item : AppContext.db_2.getCategoryItemsByCategoryId(list.autoID)) {
			assertEquals(state, ((CategoryItemDB) item).state);
		}
	}

	/** Long-presses the row and chooses rename; returns the row's name field. */
	private static EditText rename(MainActivity main, int position) throws Exception {
		row(main, position).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_main_dialog_update).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.list);
		// Each row's edit container is tagged rl_edit plus its position, which is how the field of
		// the row being renamed is found.
		EditText edit = (EditText) list.findViewWithTag("rl_edit" + position).findViewById(R.id.update_edit);
		// Robolectric's Activity.getCurrentFocus answers only what the test sets: the field typed in
		shadowOf(main).setCurrentFocus(edit);
		return edit;
	}

	private static void key(MainActivity main, int keyCode) {
		// Keys go through the decor view, the way hardware keys reach the activity. The looper is
		// then drained so their effects show.
		View decor = main.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static void waitUntilClosed(final Dialog dialog) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 checks, each preceded by draining the looper and followed by a 50 ms real
		// sleep, about five seconds in all.
		for (int i = 0; i < 100; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Reached only when the condition never held during the whole wait.
		throw new AssertionError("timed out");
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE);
	}

	private static void launches(int count) {
		// commit writes synchronously, so the next start reads the new count.
		prefs().edit().putInt("count", count).commit();
	}

	private static String downloadedUrl() {
		DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request must have been enqueued, and the uri of that request is returned.
		assertEquals(1, shadowOf(manager).getRequestCount());
		return shadowOf(shadowOf(manager).getRequest(0)).getUri().toString();
	}

	/** The update server (reached through the proxy setting) answers with this version. */
	private void serve(String version) throws Exception {
		// The JSON carries this app's AppID, the given version and the apk url that the download
		// assertion expects.
		final byte[] json = ("{\"app\":\"checklist\",\"sdk\":\"" + AppContext.AppID + "\",\"version\":\"" + version
				+ "\",\"info\":\"\",\"url\":\"http://note.youdao.com/app/checklist.apk\"}").getBytes("UTF-8");
		// Binding the fixed port can fail while the port is still in use, so binding is retried.
		// Attempts run from i = 0 to 50, 200 ms apart, and the 51st failure rethrows after about
		// ten seconds.
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			} catch (java.net.BindException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		// Only this path is served. Each request gets status 200 with the exact length of the
		// JSON.
		server.createContext("/back/sdk/update.json", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, json.length);
				OutputStream out = exchange.getResponseBody();
				out.write(json);
				out.close();
			}
		});
		server.start();
	}
}
