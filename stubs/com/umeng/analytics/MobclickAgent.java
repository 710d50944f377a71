// Stand-in for the Umeng analytics SDK (usage statistics): the events the app reports are kept
// in a list here instead of being sent to Umeng.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** Every event id reported by onEvent, oldest first. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	/** Umeng starts a session here; sessions are not counted by this stand-in. */
	public static void onResume(Context context) {
	}
}
