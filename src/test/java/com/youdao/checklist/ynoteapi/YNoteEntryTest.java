/*
 * Checks the note app integration under Robolectric: a broadcast to YNoteOpenRegister marks the
 * app as registered with the SDK, and an incoming note request is forwarded to the list screen.
 */
package com.youdao.checklist.ynoteapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.AppContext;

import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.zenririo.GroupExpandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The note app's entry and its registration broadcast. */
@RunWith(RobolectricTestRunner.class)
public class YNoteEntryTest {

	@Test
	public void registrationBroadcastRegistersTheApp() {
		assertFalse(YNoteAPIFactory.getYNoteAPI(RuntimeEnvironment.getApplication(), AppContext.SDK_KEY).isRegistered());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClassName(RuntimeEnvironment.getApplication(), YNoteOpenRegister.class.getName()));
		// The broadcast is delivered asynchronously, so the main looper has to be idled before the
		// receiver runs.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(YNoteAPIFactory.getYNoteAPI(RuntimeEnvironment.getApplication(), AppContext.SDK_KEY).isRegistered());
	}

	@Test
	public void noteAppRequestOpensANewListInNoteAppMode() {
		// setup drives the entry activity through create, start and resume, so its forwarding has
		// run before the assertions.
		YNoteEntryActivity entry = Robolectric.buildActivity(YNoteEntryActivity.class,
				new Intent(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION)).setup().get();
		Intent list = shadowOf(entry).getNextStartedActivity();
		assertEquals(GroupExpandActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION, list.getAction());
		// The forwarded intent carries the request action, isFromYNote set to true and flag 1, and
		// the entry activity finishes itself.
		assertTrue(list.getBooleanExtra("isFromYNote", false));
		assertEquals(1, list.getIntExtra("flag", 0));
		assertTrue(entry.isFinishing());
	}
}
