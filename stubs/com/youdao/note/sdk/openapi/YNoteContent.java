// Stand-in for the SDK of the Youdao note phone app: a note, its title and its parts.
package com.youdao.note.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class YNoteContent {

	private String title;
	private final List<YNoteHtmlTextContent> objects = new ArrayList<YNoteHtmlTextContent>();

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void addObject(YNoteHtmlTextContent object) {
		objects.add(object);
	}

	public List<YNoteHtmlTextContent> getObjects() {
		return objects;
	}
}
