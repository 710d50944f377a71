/*
 * Drives the template library screen under Robolectric with a real database and real background
 * threads. Each test opens BoardGroupActivity through open, ticks rows with tap, and reads ticks
 * back with assertTicked from freshly built rows. Most then save through the confirm dialog and
 * check the stored lists with lists. flag 0 saves into a new list; flag 1 with autoID adds to an
 * existing list, whose items are locked.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import adapter.RightAdapter;

import app.AppContext;

import db.CategoryDB;
import db.DataLayerTest;
import db.CategoryItemDB;
import db.Entity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.youdao.checklist.R;

/** The template library, and the template library for an open list. */
@RunWith(RobolectricTestRunner.class)
public class BoardGroupActivityTest {

	/**
	 * Reloads the templates before each test: clearing AppContext.boardCategorys drops any cached
	 * copy, and a FirstActivity that was never started imports its read() data into the database.
	 */
	@Before
	public void importTemplates() {
		AppContext.init(RuntimeEnvironment.getApplication());
		AppContext.boardCategorys = null;
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).get();
		first.saveFromOlinetoSqlite2(first.read());
	}

	/**
	 * Ticks are kept per category. The screen opens on category 1, where row 0 is ticked; then
	 * category 0 is selected, its select-all is toggled on and off, and row 1 is ticked. Back on
	 * category 1, row 0 still shows ticked, and saving gives a new list with category 0's item
	 * first.
	 */
	@Test
	public void ticksKeptAcrossCategoriesSelectAllUndoneAndSavedIntoNewList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.first_mobanku).performClick();
		BoardGroupActivity board = open(shadowOf(main).getNextStartedActivity());
		ListView left = (ListView) board.findViewById(R.id.mygroup_left_listView);
		assertEquals(10, left.getCount());
		assertEquals("日用品", text(left.getChildAt(1), R.id.mygroup_left_item));
		assertEquals("伞/雨衣", text(row(board, 0), R.id.mygroup_board_item_textView));
		tap(board, R.id.mygroup_board_listView, 0);
		assertTicked(board, 0, true);

		tap(board, R.id.mygroup_left_listView, 0);
		// The selected category row uses the left_moban background and the others use the
		// selector.
		assertEquals(R.drawable.left_moban, shadowOf(left.getChildAt(0).findViewById(R.id.ll_left_item).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.left_mobanku_selector, shadowOf(left.getChildAt(1).findViewById(R.id.ll_left_item).getBackground()).getCreatedFromResId());
		assertEquals("纸/本子", text(row(board, 0), R.id.mygroup_board_item_textView));
		assertTicked(board, 0, false);
		Button selectAll = (Button) board.findViewById(R.id.mygroup_board_list_selectAll);
		selectAll.performClick();
		assertEquals("取消全选", selectAll.getText().toString());
		assertTicked(board, 12, true);
		selectAll.performClick();
		assertEquals("全选", selectAll.getText().toString());
		assertTicked(board, 12, false);
		tap(board, R.id.mygroup_board_listView, 1);

		tap(board, R.id.mygroup_left_listView, 1);
		assertEquals("伞/雨衣", text(row(board, 0), R.id.mygroup_board_item_textView));
		assertTicked(board, 0, true);

		Dialog dialog = save(board);
		assertEquals("您在模板库选择了2项清单子项，是否确认添加？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		dialog.findViewById(R.id.bt_ok).performClick();
		waitFor(board::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[[未命名清单1, 笔, 伞/雨衣]]", lists().toString());
	}

	/**
	 * Opened from a list that already holds the first row's item, that row is masked, its box is
	 * hidden and a tap on it is ignored. Select-all skips it, and saving adds 12 items without a
	 * second copy of the existing one.
	 */
	@Test
	public void fromListScreenItemsThereAreGreyedAndTheRestAreAddedToThatList() throws Exception {
		CategoryDB trip = DataLayerTest.newList("出行", "伞/雨衣");
		Intent fromList = new Intent(RuntimeEnvironment.getApplication(), BoardGroupActivity.class);
		fromList.putExtra("autoID", trip.autoID);
		fromList.putExtra("groupName", "出行");
		fromList.putExtra("flag", 1);
		BoardGroupActivity board = open(fromList);
		assertEquals(View.VISIBLE, row(board, 0).findViewById(R.id.meng_ban).getVisibility());
		assertEquals(View.INVISIBLE, row(board, 0).findViewById(R.id.mygroup_shopping_box).getVisibility());
		tap(board, R.id.mygroup_board_listView, 0);
		assertTicked(board, 0, false);
		assertEquals(View.INVISIBLE, row(board, 1).findViewById(R.id.meng_ban).getVisibility());

		board.findViewById(R.id.mygroup_board_list_selectAll).performClick();
		assertTicked(board, 0, false);
		assertTicked(board, 1, true);
		Dialog dialog = save(board);
		assertEquals("您在模板库选择了12项清单子项，是否确认添加？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		dialog.findViewById(R.id.bt_ok).performClick();
		waitFor(board::isFinishing);
		ArrayList<String> items = lists().get(0);
		// 14 counts the name, the item already in the list and the 12 added.
		assertEquals(14, items.size());
		assertEquals("出行", items.get(0));
		assertEquals(1, items.lastIndexOf("伞/雨衣"));
		assertTrue(items.contains("眼罩"));
	}

	/**
	 * Saving with nothing ticked shows a toast and no dialog. Back closes at once when nothing is
	 * ticked and asks first when something is, both for the key and for the second_back button. A
	 * new list takes the lowest free number, here 2 between 1 and 3.
	 */
	@Test
	public void nothingTickedIsRefusedAndBackAsksOnlyWithTicksAndNewNamesTakeLowestFreeNumber() throws Exception {
		DataLayerTest.newList("未命名清单1");
		DataLayerTest.newList("未命名清单3");
		BoardGroupActivity board = open(new Intent().putExtra("flag", 0));
		board.findViewById(R.id.baocun).performClick();
		assertEquals("你选中了0条，请重新选择", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		back(board);
		assertTrue(board.isFinishing());

		board = open(new Intent().putExtra("flag", 0));
		tap(board, R.id.mygroup_board_listView, 2);
		back(board);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您选择的清单项还没保存，确认返回？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		dialog.findViewById(R.id.bt_cancle).performClick();
		assertFalse(board.isFinishing());
		board.findViewById(R.id.second_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		assertTrue(board.isFinishing());

		board = open(new Intent().putExtra("flag", 0));
		tap(board, R.id.mygroup_board_listView, 2);
		save(board).findViewById(R.id.bt_ok).performClick();
		waitFor(board::isFinishing);
		assertEquals("[[未命名清单1], [未命名清单3], [未命名清单2, 闹钟/手表]]", lists().toString());
	}

	/**
	 * In landscape, two category taps in a row must not carry category 1's tick over to category
	 * 2, and a tick must survive its category row being scrolled out of the left list.
	 */
	@Test
	@Config(qualifiers = "land")
	public void quickTapsAndScrolledOffRowsKeepEachCategorysOwnTicks() throws Exception {
		BoardGroupActivity board = open(new Intent().putExtra("flag", 0));
		tap(board, R.id.mygroup_board_listView, 0);
		ListView left = (ListView) board.findViewById(R.id.mygroup_left_listView);
		left.performItemClick(left.getChildAt(2), 2, 2);
		left.performItemClick(left.getChildAt(3), 3, 3);
		// Waits until the last of the two loads shows before checking.
		waitFor(() -> "T恤".equals(text(row(board, 0), R.id.mygroup_board_item_textView)));
		tap(board, R.id.mygroup_left_listView, 2);
		assertTicked(board, 0, false);

		left.setSelection(9);
		waitFor(() -> left.getFirstVisiblePosition() > 2);
		// With the list scrolled, getChildAt in tap may return null for category 1's row, and
		// performItemClick still selects by position.
		tap(board, R.id.mygroup_left_listView, 9);
		tap(board, R.id.mygroup_left_listView, 1);
		assertTicked(board, 0, true);
	}

	/**
	 * Locked rows stay locked after switching to another category and back. A bare RightAdapter
	 * built with an empty list of saved entries is then toggled, and its map is checked after the
	 * board's select-all.
	 */
	@Test
	public void listItemsStayLockedAfterComingBackAndAnAdapterWithoutSavedTicksToggles() throws Exception {
		CategoryDB trip = DataLayerTest.newList("出行", "伞/雨衣");
		BoardGroupActivity board = open(new Intent().putExtra("autoID", trip.autoID).putExtra("flag", 1));
		tap(board, R.id.mygroup_board_listView, 1);
		tap(board, R.id.mygroup_left_listView, 0);
		tap(board, R.id.mygroup_left_listView, 1);
		tap(board, R.id.mygroup_board_listView, 0);
		assertTicked(board, 0, false);
		assertTicked(board, 1, true);

		RightAdapter bare = new RightAdapter(board, AppContext.boardCategorys.get(0).categoryItems, 2, 0, new ArrayList<Entity>(), null, null, false);
		bare.itemSelectChange(0);
		board.findViewById(R.id.mygroup_board_list_selectAll).performClick();
		assertEquals(true, bare.map.get(1));
	}

	/** Each list as [name, item contents...]. */
	private static ArrayList<ArrayList<String>> lists() {
		// Reads straight from AppContext.db_2, so it shows what was saved, not what the screen
		// holds.
		ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
		for (Entity entity : AppContext.db_2.getAllCategory()) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(((CategoryDB) entity).categoryName);
			for (Entity item : AppContext.db_2.getCategoryItemsByCategoryId(entity.autoID)) {
				list.add(((CategoryItemDB) item).content);
			}
			lists.add(list);
		}
		return lists;
	}

	private static BoardGroupActivity open(Intent intent) throws InterruptedException {
		// Clears the recorded dialogs first, so save and getLatestDialog see only this screen's
		// dialogs. It then waits until both lists have laid out rows, since items load in the
		// background.
		ShadowDialog.reset();
		BoardGroupActivity board = Robolectric.buildActivity(BoardGroupActivity.class, intent).setup().get();
		waitFor(() -> ((ListView) board.findViewById(R.id.mygroup_board_listView)).getChildCount() > 0
				&& ((ListView) board.findViewById(R.id.mygroup_left_listView)).getChildCount() > 0);
		return board;
	}

	/** Runs the main looper, frames included, until the condition holds (AsyncTasks and threads are real). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 200 rounds of 20 ms, about four seconds, and then fails at the final
		// assert; the real sleep lets background threads make progress between looper runs.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	private static void tap(BoardGroupActivity board, int listId, int position) throws InterruptedException {
		ListView list = (ListView) board.findViewById(listId);
		ListView right = (ListView) board.findViewById(R.id.mygroup_board_listView);
		Object shown = right.getAdapter();
		// Subtracting the first visible position turns the adapter position into a child index.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		// a category tap loads its items in an AsyncTask, which sets a new adapter
		waitFor(() -> list == right || right.getAdapter() != shown);
		// A further 50 ms lets the list redraw after the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static View row(BoardGroupActivity board, int position) {
		ListView right = (ListView) board.findViewById(R.id.mygroup_board_listView);
		// Builds a fresh row with no recycled view, so it reflects the adapter's state even for
		// rows off screen.
		return right.getAdapter().getView(position, null, right);
	}

	/**
	 * The tick is read from the drawable resource that the box background was created from.
	 */
	private static void assertTicked(BoardGroupActivity board, int position, boolean ticked) {
		View box = row(board, position).findViewById(R.id.mygroup_shopping_box);
		assertEquals(ticked ? R.drawable.check_true : R.drawable.check_false,
				shadowOf(box.getBackground()).getCreatedFromResId());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Dialog save(BoardGroupActivity board) {
		// Returns null when the click opened no dialog, because open reset the record.
		board.findViewById(R.id.baocun).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void back(BoardGroupActivity board) {
		// A full back press needs both the down and the up event.
		board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
