// Stand-in for the SDK of the Youdao note phone app (not on this device): what the app asks of it.
package com.youdao.note.sdk.openapi;

import android.content.Intent;

public interface IYNoteAPI {

	boolean registerApp();

	boolean isRegistered();

	/** Hands a request intent from the note app to the handler's handleRequest. */
	boolean handleIntent(Intent intent, IYNoteEventHandler handler);

	/** Hands a note to the note app; see YNoteAPIFactory.sentNotes. */
	boolean sendRequest(SendNoteRequest request);
}
