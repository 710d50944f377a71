// Stand-in for the SDK of the Youdao note phone app: receives what the note app sends.
package com.youdao.note.sdk.openapi;

import android.content.Intent;

public interface IYNoteEventHandler {

	void handleRequest(Intent requestIntent);

	void handleResponse(Intent responseIntent);
}
