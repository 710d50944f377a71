// Stand-in for the Youdao note cloud client library: a notebook, its path, name and note count.
package zalleren.ynote.open.data;

public class Notebook {

	private final String path;
	private final String name;
	private final int notesNum;

	public Notebook(String path, String name, int notesNum) {
		this.path = path;
		this.name = name;
		this.notesNum = notesNum;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public int getNotesNum() {
		return notesNum;
	}
}
