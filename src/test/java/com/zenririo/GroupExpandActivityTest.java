/*
 * Drives the single-list screen through Robolectric against the database reached through
 * AppContext. Helpers seed a list with items, start the screen, and wait until the item rows are
 * loaded before anything is asserted. rows reads what the screen shows, while stored and state
 * read the database, so each test can check both sides after every action. Tests cover creating,
 * opening, editing, ticking, renaming and deleting items and lists, the refusal of empty or taken
 * names, search and sharing.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.AppContext;

import com.youdao.checklist.R;

import db.CategoryDB;
import db.CategoryItemDB;
import db.Entity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tool.MyListTool;

/** New list, open a list, items and the list itself, search from the list, share. */
@RunWith(RobolectricTestRunner.class)
public class GroupExpandActivityTest {

	@Before
	public void open() {
		// AppContext holds static fields such as db_2 that the helpers read, so it is initialised
		// against each test's fresh application. isFromYNote is static too and is reset so one
		// test cannot leak it into the next.
		AppContext.init(RuntimeEnvironment.getApplication());
		AppContext.isFromYNote = false;
	}

	/** Stores a list with its items and returns its autoId. */
	static int list(String name, String... items) {
		// saveCategoryByName returns the new list's autoId, and each item below is linked to the
		// list through that id.
		int autoId = MyListTool.saveCategoryByName(name);
		for (String content : items) {
			CategoryItemDB item = new CategoryItemDB();
			// categoryId and state are stored as text. The id is therefore turned into a string,
			// and every seeded item starts unticked as "false".
			item.categoryId = autoId + "";
			item.content = content;
			item.state = "false";
			item.save();
		}
		return autoId;
	}

	/**
	 * Carries the list's autoId, the name shown in the title, and flag 2, so a test can open a
	 * seeded list without going through the main screen.
	 */
	static Intent listIntent(int autoId, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), GroupExpandActivity.class)
				.putExtra("autoId", autoId).putExtra("groupName", name).putExtra("flag", 2);
	}

	/** Starts the list screen and waits for its items to load and be laid out. */
	static GroupExpandActivity start(Intent intent) throws InterruptedException {
		GroupExpandActivity activity = Robolectric.buildActivity(GroupExpandActivity.class, intent).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.group_expand_listView);
		// Polls up to 100 rounds, each a 20 ms real sleep followed by draining the main looper,
		// about two seconds in all. It stops as soon as the list has an adapter.
		for (int i = 0; i < 100 && listView.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Even once the adapter exists, the rows may not be laid out yet, so settle gives them
		// time.
		settle();
		return activity;
	}

	static void settle() throws InterruptedException {
		// A short real sleep lets outside work finish, then 100 ms of looper time runs any posts
		// delayed up to that long.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The user taps a text box and types into it. */
	static void type(Activity activity, EditText edit, String text) {
		// Focus is set on the view and also in Robolectric's shadow, because the activity's
		// current focus in these tests reports only what the shadow was told.
		edit.requestFocus();
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(text);
	}

	static void enter(View view) {
		// Both key-down and key-up are sent, as a real key press would send them, so the field
		// reacts whichever event it listens for.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.group_expand_textView)).getText().toString();
	}

	/** The rows shown, as "name:state". */
	static ArrayList<String> rows(Activity activity) throws InterruptedException {
		// Settles first so the rows reflect the last action. Only child views that are laid out
		// are read, so a long list would be cut to its visible rows.
		settle();
		ListView listView = (ListView) activity.findViewById(R.id.group_expand_listView);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.group_expand_childView)).getText() + ":"
					+ ((CheckBox) row.findViewById(R.id.group_expand_childBox)).isChecked());
		}
		return rows;
	}

	static View row(Activity activity, String name) {
		ListView listView = (ListView) activity.findViewById(R.id.group_expand_listView);
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			// Matches the row's exact item name, so item names must be unique within a test's
			// list.
			if (name.equals(((TextView) row.findViewById(R.id.group_expand_childView)).getText().toString())) {
				return row;
			}
		}
		// Failing here names the missing row, instead of failing later on a null view.
		throw new AssertionError("no row " + name);
	}

	static ArrayList<String> stored(int autoId) {
		ArrayList<String> items = new ArrayList<String>();
		// Reads the database in its own order, which in these tests is the order the items were
		// saved, unlike the order on screen.
		for (Entity entity : AppContext.db_2.getCategoryItemsByCategoryId(autoId)) {
			items.add(((CategoryItemDB) entity).content + ":" + ((CategoryItemDB) entity).state);
		}
		return items;
	}

	static String state(int autoId) {
		return ((CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId)).state;
	}

	static void confirm() {
		// Presses OK on the dialog shown most recently, which the delete actions open to ask for
		// confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
	}

	@Test
	public void newListButtonOpensAnUnnamedListWithTheFirstFreeNumber() throws Exception {
		// With numbers 1 and 3 taken, the first free number is 2, so the new list must be named
		// with 2 rather than 4.
		list("未命名清单1");
		list("未命名清单3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.add_enter).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupExpandActivity.class.getName(), intent.getComponent().getClassName());

		GroupExpandActivity screen = start(intent);
		assertEquals("未命名清单2", title(screen));
		// Three lists are stored: the two seeded here plus the new one, which has no items, so the
		// empty view shows.
		assertEquals(3, AppContext.db_2.getAllCategory().size());
		assertTrue(screen.findViewById(R.id.rl_group_expand_emptydata).isShown());
	}

	@Test
	public void tappingAListOnTheMainScreenOpensItWithItsItems() throws Exception {
		list("周末", "牛奶", "面包");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lists = (ListView) main.findViewById(R.id.list);
		// Clicks the first row of the main screen's list, and the seeded list is the only row
		// there.
		shadowOf(lists).performItemClick(0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupExpandActivity.class.getName(), intent.getComponent().getClassName());

		GroupExpandActivity screen = start(intent);
		assertEquals("周末", title(screen));
		// The screen lists the newer item first, the reverse of the order in which the items were
		// saved.
		assertEquals("[面包:false, 牛奶:false]", rows(screen).toString());
	}

	@Test
	public void itemsAreAddedTickedRenamedAndDeleted() throws Exception {
		int autoId = list("周末", "牛奶");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));

		EditText newItem = (EditText) screen.findViewById(R.id.group_expand_editext);
		type(screen, newItem, "面包");
		enter(newItem);
		// Pressing Enter saves the typed item at once and puts it at the top of the rows.
		assertEquals("[牛奶:false, 面包:false]", stored(autoId).toString());
		assertEquals("[面包:false, 牛奶:false]", rows(screen).toString());

		row(screen, "面包").findViewById(R.id.group_expand_childBox).performClick();
		// A ticked item drops below the unticked one on screen, while the database keeps its own
		// order.
		assertEquals("[牛奶:false, 面包:true]", stored(autoId).toString());
		assertEquals("[牛奶:false, 面包:true]", rows(screen).toString());

		// The header checkbox ticks every item and marks the list itself as done.
		screen.findViewById(R.id.group_expand_checkbox).performClick();
		assertEquals("[牛奶:true, 面包:true]", stored(autoId).toString());
		assertEquals("true", state(autoId));
		// With every item ticked, the rows go back to newest first.
		assertEquals("[面包:true, 牛奶:true]", rows(screen).toString());

		ListView listView = (ListView) screen.findViewById(R.id.group_expand_listView);
		// Position 1 is 牛奶, since the rows now read 面包 then 牛奶. Clicking it opens that row's edit
		// area, filled with the current name.
		listView.performItemClick(listView.getChildAt(1), 1, 0);
		settle();
		assertTrue(listView.getChildAt(1).findViewById(R.id.second_layout).isShown());
		EditText fixName = (EditText) listView.getChildAt(1).findViewById(R.id.fix_name);
		assertEquals("牛奶", fixName.getText().toString());
		type(screen, fixName, "酸奶");
		enter(fixName);
		// Renaming keeps the item's place and its ticked state.
		assertEquals("[酸奶:true, 面包:true]", stored(autoId).toString());
		assertEquals("[面包:true, 酸奶:true]", rows(screen).toString());

		row(screen, "面包").findViewById(R.id.delete).performClick();
		// Delete only takes effect after OK is pressed in the confirmation dialog.
		confirm();
		assertEquals("[酸奶:true]", stored(autoId).toString());
		assertEquals("[酸奶:true]", rows(screen).toString());
	}

	@Test
	public void theRowsSaveButtonKeepsTheTypedName() throws Exception {
		int autoId = list("周末", "牛奶");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));
		ListView listView = (ListView) screen.findViewById(R.id.group_expand_listView);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		settle();
		type(screen, (EditText) listView.getChildAt(0).findViewById(R.id.fix_name), "酸奶");
		// The row's save button commits an edit in the same way as pressing Enter.
		listView.getChildAt(0).findViewById(R.id.bt_groupexpand_item_save).performClick();
		assertEquals("[酸奶:false]", stored(autoId).toString());
		assertEquals("[酸奶:false]", rows(screen).toString());
	}

	@Test
	public void theListIsRenamedByItsTitleAndDeletedAfterConfirming() throws Exception {
		int autoId = list("周末", "牛奶");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));
		// Tapping the title swaps it for an edit field that holds the current name.
		screen.findViewById(R.id.ll_title).performClick();
		EditText edit = (EditText) screen.findViewById(R.id.edit);
		assertTrue(edit.isShown());
		assertEquals("周末", edit.getText().toString());
		type(screen, edit, "假期");
		enter(edit);
		assertEquals("假期", title(screen));
		assertEquals("假期", ((CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId)).categoryName);

		screen.findViewById(R.id.delete_category).performClick();
		confirm();
		// Deleting the list closes the screen and removes the list together with its items.
		assertTrue(screen.isFinishing());
		assertNull(AppContext.db_2.getCategoryByAutoId(autoId));
		assertEquals("[]", stored(autoId).toString());
	}

	@Test
	public void emptyOrTakenListNamesAndEmptyItemNamesAreRefused() throws Exception {
		list("出差");
		int autoId = list("周末", "牛奶");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));
		screen.findViewById(R.id.ll_title).performClick();
		EditText edit = (EditText) screen.findViewById(R.id.edit);
		// This name is already used by the other seeded list, so it is refused with a toast.
		type(screen, edit, "出差");
		enter(edit);
		assertEquals("对不起，该名称已经存在", ShadowToast.getTextOfLatestToast());
		// An empty name is refused too, and the stored name stays the original.
		type(screen, edit, "");
		enter(edit);
		assertEquals("周末", ((CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId)).categoryName);
		// Search is blocked while the title field holds an empty name: it shows a toast and starts
		// nothing.
		screen.findViewById(R.id.first_sousuo).performClick();
		assertEquals("对不起，名称不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Back leaves title editing with the original name still shown.
		screen.onBackPressed();
		assertEquals("周末", title(screen));

		ListView listView = (ListView) screen.findViewById(R.id.group_expand_listView);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		settle();
		EditText fixName = (EditText) listView.getChildAt(0).findViewById(R.id.fix_name);
		// An empty item name is refused in the same way, and the stored item stays unchanged.
		type(screen, fixName, "");
		enter(fixName);
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("[牛奶:false]", stored(autoId).toString());
	}

	@Test
	public void theListIsDoneExactlyWhenAllItsItemsAre() throws Exception {
		int autoId = list("周末", "牛奶", "面包");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));
		CheckBox done = (CheckBox) screen.findViewById(R.id.group_expand_checkbox);
		// With one of two items ticked, the list is not done. Ticking the second item makes it
		// done and checks the header box, and unticking either item reverts both.
		row(screen, "牛奶").findViewById(R.id.group_expand_childBox).performClick();
		settle();
		assertEquals("false", state(autoId));
		row(screen, "面包").findViewById(R.id.group_expand_childBox).performClick();
		settle();
		assertEquals("true", state(autoId));
		assertTrue(done.isChecked());
		row(screen, "牛奶").findViewById(R.id.group_expand_childBox).performClick();
		settle();
		assertEquals("false", state(autoId));
		assertEquals(false, done.isChecked());

		// The header box ticks every item at once.
		done.performClick();
		assertEquals("[牛奶:true, 面包:true]", stored(autoId).toString());
		assertEquals("true", state(autoId));
		EditText newItem = (EditText) screen.findViewById(R.id.group_expand_editext);
		type(screen, newItem, "鸡蛋");
		enter(newItem);
		// A new item starts unticked, so the list stops being done and the header box clears.
		assertEquals("[牛奶:true, 面包:true, 鸡蛋:false]", stored(autoId).toString());
		assertEquals("false", state(autoId));
		assertEquals(false, done.isChecked());

		// Two clicks starting from an undone list: the first ticks all three items and the second
		// unticks all three. Every item and the list end up false.
		done.performClick();
		done.performClick();
		assertEquals("[牛奶:false, 面包:false, 鸡蛋:false]", stored(autoId).toString());
		assertEquals("false", state(autoId));
	}

	@Test
	public void searchButtonsOfTheMainScreenAndTheListOpenSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both screens open search through the same first_sousuo button id.
		main.findViewById(R.id.first_sousuo).performClick();
		assertEquals(MySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		GroupExpandActivity screen = start(listIntent(list("周末"), "周末"));
		screen.findViewById(R.id.first_sousuo).performClick();
		assertEquals(MySearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareButtonsOpenTheShareScreenOrTheNoteCloud() throws Exception {
		// Runs under Robolectric's native graphics mode. Both targets below are expected to leave
		// a share image in AppContext.
		int autoId = list("周末", "牛奶");
		GroupExpandActivity screen = start(listIntent(autoId, "周末"));
		// The share button opens a panel. Choosing a target hides the panel and starts the share
		// screen, passing the target in shareToCategory.
		screen.findViewById(R.id.second_fenxiang).performClick();
		assertTrue(screen.findViewById(R.id.ll_share).isShown());
		screen.findViewById(R.id.share2sina).performClick();
		assertEquals(false, screen.findViewById(R.id.ll_share).isShown());
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(AppContext.SINA, intent.getStringExtra("shareToCategory"));
		// The share text begins with the list name followed by a fixed tag.
		assertTrue(AppContext.shareContent.startsWith("周末 来自#清单·有道云笔记#"));
		assertNotNull(AppContext.shareImage);

		// The image is cleared first, so the second share proves it was set again rather than left
		// over from the first.
		AppContext.shareImage = null;
		screen.findViewById(R.id.second_fenxiang).performClick();
		screen.findViewById(R.id.share2tencent).performClick();
		intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppContext.TENCENT, intent.getStringExtra("shareToCategory"));
		assertNotNull(AppContext.shareImage);

		screen.findViewById(R.id.second_fenxiang).performClick();
		// The third target starts Authorize instead of the share screen, and the list name is
		// passed through AppContext.title.
		screen.findViewById(R.id.share2youdaonote).performClick();
		assertEquals(com.zenririo.utils.Authorize.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("周末", AppContext.title);
	}
}
