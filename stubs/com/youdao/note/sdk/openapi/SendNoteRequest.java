// Stand-in for the SDK of the Youdao note phone app: a request carrying one note.
package com.youdao.note.sdk.openapi;

public class SendNoteRequest {

	private YNoteContent content;

	public void setYNoteContent(YNoteContent content) {
		this.content = content;
	}

	public YNoteContent getYNoteContent() {
		return content;
	}
}
