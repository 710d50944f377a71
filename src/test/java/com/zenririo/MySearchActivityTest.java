/*
 * Drives the search screen under Robolectric: lists are made through GroupExpandActivityTest
 * helpers, start() builds the screen, search() types a key and submits it, and the tests read the
 * results back through the expandable list's adapter. highlighted() pulls out the part of a row's
 * text that carries a span of one fixed colour, so a test can check which part of a name or item
 * matched the key. open() initialises AppContext with the test application before each test, ahead
 * of any list being made.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.AppContext;

import com.youdao.checklist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching lists by name and by item, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class MySearchActivityTest {

	@Before
	public void open() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/** Opens the search screen. */
	static MySearchActivity start() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById is called on them.
		MySearchActivity screen = Robolectric.buildActivity(MySearchActivity.class).setup().get();
		return screen;
	}

	static void search(MySearchActivity screen, String key) {
		EditText et = (EditText) screen.findViewById(R.id.et_search);
		et.setText(key);
		// The key is submitted with GroupExpandActivityTest.enter on the field, the same key
		// action the list screen's tests use.
		GroupExpandActivityTest.enter(et);
	}

	/** The highlighted part of a result's text, or "" when none is. */
	static String highlighted(View view) {
		CharSequence text = ((TextView) view).getText();
		// Text without spans has nothing highlighted.
		if (!(text instanceof Spanned)) {
			return "";
		}
		Spanned spanned = (Spanned) text;
		for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// Only the low 24 bits are compared, so a span with the same RGB but a different alpha
			// still counts; the first matching span returned is the one used.
			if ((span.getForegroundColor() & 0xffffff) == (Color.parseColor("#1c96ec") & 0xffffff)) {
				return spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
			}
		}
		return "";
	}

	@Test
	public void aKeyFindsListsByNameAndByItemAndATapOpensTheList() throws Exception {
		// Of the three lists, 周末 matches through its item 牛奶 and 出差 through 牛仔裤, while 书单 has no
		// 牛, so two groups are expected.
		GroupExpandActivityTest.list("周末", "牛奶", "面包");
		int trip = GroupExpandActivityTest.list("出差", "牛仔裤");
		GroupExpandActivityTest.list("书单", "小说");
		MySearchActivity screen = start();
		search(screen, "牛");
		ExpandableListView results = (ExpandableListView) screen.findViewById(R.id.elv_search);
		ExpandableListAdapter adapter = results.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// The trip list is group 1, and it is shown expanded so its matching item is visible.
		assertTrue(results.isGroupExpanded(1));
		View trip0 = adapter.getGroupView(1, true, null, results);
		assertEquals("出差", ((TextView) trip0).getText().toString());
		// In 牛仔裤 only the first character matches the key, so the highlighted part is 牛.
		assertEquals("牛", highlighted(adapter.getChildView(1, 0, true, null, results)));
		assertEquals("牛仔裤", ((TextView) adapter.getChildView(1, 0, true, null, results)).getText().toString());

		search(screen, "出");
		// With key 出 only the trip list matches, by its name, so it is now group 0; the adapter is
		// read again after the new search.
		assertEquals("出", highlighted(results.getExpandableListAdapter().getGroupView(0, true, null, results)));
		// Clicking flat position 0, the group row, opens that list, and the intent carries its id
		// and name.
		results.performItemClick(null, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(GroupExpandActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(trip, intent.getIntExtra("autoId", 0));
		assertEquals("出差", intent.getStringExtra("groupName"));
	}

	@Test
	public void noMatchShowsTheNoResultTextEmptyKeysAreRefusedQuotesAreTakenOut() throws Exception {
		GroupExpandActivityTest.list("周末", "牛奶");
		MySearchActivity screen = start();
		search(screen, "火车");
		// With no match the no-result text shows and the results list is gone.
		assertTrue(screen.findViewById(R.id.tv_search_result).isShown());
		assertEquals(View.GONE, screen.findViewById(R.id.elv_search).getVisibility());

		search(screen, "");
		assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());

		// The quotes around 周 are stripped from the field before the search, and the one list with
		// 周 in its name is found.
		search(screen, "'周'");
		assertEquals("周", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_search_result).getVisibility());
		assertEquals(1, ((ExpandableListView) screen.findViewById(R.id.elv_search)).getExpandableListAdapter().getGroupCount());
	}
}
