/*
 * Walks the note app's round trip: an entry activity started with the request action starts the
 * list screen on a new unnamed list, with the share button visible. Clicking the template button
 * imports the templates on first use and then opens the board screen. Sharing sends the typed item
 * back as a note and closes the screen.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.AppContext;

import com.youdao.checklist.R;
import com.youdao.checklist.ynoteapi.YNoteEntryActivity;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.youdao.note.sdk.openapi.YNoteContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The note app opens a new list, whose templates are imported on demand and which is sent back. */
@RunWith(RobolectricTestRunner.class)
public class NoteAppListTest {

	@Test
	public void noteAppOpensNewListImportsTemplatesAndGetsTheListBack() throws Exception {
		YNoteEntryActivity entry = Robolectric.buildActivity(YNoteEntryActivity.class,
				new Intent(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION)).setup().get();
		GroupExpandActivity screen = GroupExpandActivityTest.start(shadowOf(entry).getNextStartedActivity());
		assertEquals("未命名清单1", GroupExpandActivityTest.title(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_shareToYNote).getVisibility());

		assertEquals(0, AppContext.db_2.getAllBoardCategory().size());
		screen.findViewById(R.id.second_mobanku).performClick();
		Intent board = null;
		// The board screen shows up only after the import, so the test polls up to 100 times at 50
		// ms, about five seconds, idling the main looper each round.
		for (int i = 0; i < 100 && board == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			board = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(BoardGroupActivity.class.getName(), board.getComponent().getClassName());
		// The import leaves ten template categories where there were none.
		assertEquals(10, AppContext.db_2.getAllBoardCategory().size());

		EditText newItem = (EditText) screen.findViewById(R.id.group_expand_editext);
		GroupExpandActivityTest.type(screen, newItem, "牛奶");
		GroupExpandActivityTest.enter(newItem);
		// Earlier notes are cleared, so index 0 is the note this share sends.
		YNoteAPIFactory.sentNotes.clear();
		screen.findViewById(R.id.bt_shareToYNote).performClick();
		// Polls the same way until a note has been sent.
		for (int i = 0; i < 100 && YNoteAPIFactory.sentNotes.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		YNoteContent note = YNoteAPIFactory.sentNotes.get(0);
		assertEquals("未命名清单1", note.getTitle());
		assertTrue(note.getObjects().get(0).getHtml().contains("牛奶"));
		assertTrue(screen.isFinishing());
	}
}
