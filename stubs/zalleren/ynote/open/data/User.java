// Stand-in for the note cloud client library's user record: the signed-in user's id.
package zalleren.ynote.open.data;

public class User {
	private final String userId;

	public User(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
