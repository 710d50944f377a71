/*
 * Runs the Authorize sign-in activity with its WebView driven by hand. Once the activity loads the
 * OAuth authorize URL, the test calls the page client's onPageFinished with a URL carrying
 * oauth_verifier and then with the bare authorize URL. After that the activity signs in and saves
 * AppContext.title and shareMsg as a note in the notebook 来自清单. Results are read back through
 * Client.getClient().
 */
package com.zenririo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.AppContext;

import com.youdao.checklist.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalleren.ynote.open.data.Note;
import zalleren.ynote.open.data.Notebook;

/** Sharing a list to the note cloud through the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

	/**
	 * Checks up to 100 times, 50 ms apart, idling the main looper so posted callbacks run. The
	 * final assert checks once more and fails if the condition is still false.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns an empty list when no notebook has the name, so callers can poll before it exists.
	 * Only the first match is read, and each of its notes is fetched by path.
	 */
	private static List<Note> notesIn(String notebookName) throws Exception {
		for (Notebook book : Client.getClient().getAllNotebooks()) {
			if (notebookName.equals(book.getName())) {
				java.util.ArrayList<Note> notes = new java.util.ArrayList<Note>();
				for (String path : Client.getClient().listNotes(book.getPath())) {
					notes.add(Client.getClient().getNote(path));
				}
				return notes;
			}
		}
		return new java.util.ArrayList<Note>();
	}

	@Test
	public void signInThroughThePageThenNoteIsCreatedInItsNotebook() throws Exception {
		AppContext.title = "周末";
		AppContext.shareMsg = "<p>周末</p><p>牛奶</p>";
		Authorize authorize = Robolectric.buildActivity(Authorize.class).setup().get();
		final WebView page = (WebView) authorize.findViewById(R.id.webview);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://note.youdao.com/oauth/authorize?oauth_token="));

		// First comes the page carrying the verifier, then the plain one; sign-in has succeeded
		// once the success toast shows.
		shadowOf(page).getWebViewClient().onPageFinished(page, url + "&oauth_verifier=v123");
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://note.youdao.com/oauth/authorize");
		waitFor(() -> "恭喜 ，笔记创建成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("ynote_user", AppContext.user.getUserId());
		List<Note> notes = notesIn("来自清单");
		assertEquals(1, notes.size());
		assertEquals("周末", notes.get(0).getTitle());
		assertEquals("<p>周末</p><p>牛奶</p>", notes.get(0).getContent());

		// signed in: a second share goes straight to the note, in the same notebook
		AppContext.title = "出差";
		Robolectric.buildActivity(Authorize.class).setup();
		waitFor(() -> {
			try {
				return notesIn("来自清单").size() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The new note is second, in listNotes order.
		assertEquals("出差", notesIn("来自清单").get(1).getTitle());
	}
}
