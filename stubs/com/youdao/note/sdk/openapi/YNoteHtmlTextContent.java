// Stand-in for the SDK of the Youdao note phone app: an HTML part of a note.
package com.youdao.note.sdk.openapi;

public class YNoteHtmlTextContent {

	private final String html;

	public YNoteHtmlTextContent(String html) {
		this.html = html;
	}

	public String getHtml() {
		return html;
	}
}
