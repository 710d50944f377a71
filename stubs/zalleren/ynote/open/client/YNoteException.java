// Stand-in for the Youdao note cloud client library: an error answered by the note service.
package zalleren.ynote.open.client;

public class YNoteException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public YNoteException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
