// Stand-in for the SDK of the Youdao note phone app, which is not on this device: registration
// is remembered in SharedPreferences, a request intent goes to the handler's handleRequest, and
// each note sent is kept in sentNotes instead of being handed to the note app.
package com.youdao.note.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class YNoteAPIFactory {

	/** Every note sent with sendRequest, oldest first. */
	public static final List<YNoteContent> sentNotes = new ArrayList<YNoteContent>();

	public static IYNoteAPI getYNoteAPI(Context context, String appKey) {
		return new YNoteAPI(context, appKey);
	}

	private static class YNoteAPI implements IYNoteAPI {

		private final SharedPreferences preferences;
		private final String key;

		YNoteAPI(Context context, String appKey) {
			preferences = context.getSharedPreferences("ynote_sdk", Context.MODE_PRIVATE);
			key = "registered_" + appKey;
		}

		public boolean registerApp() {
			preferences.edit().putBoolean(key, true).commit();
			return true;
		}

		public boolean isRegistered() {
			return preferences.getBoolean(key, false);
		}

		public boolean handleIntent(Intent intent, IYNoteEventHandler handler) {
			if (intent == null) {
				return false;
			}
			handler.handleRequest(intent);
			return true;
		}

		public boolean sendRequest(SendNoteRequest request) {
			sentNotes.add(request.getYNoteContent());
			return true;
		}
	}
}
