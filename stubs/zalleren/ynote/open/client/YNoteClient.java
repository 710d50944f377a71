// Stand-in for the Youdao note cloud client library (YNoteClient), whose service and OAuth
// sign-in can't be reached: it hands out a request token and the authorize URL, grants an
// access token for any verifier given for that request token, refuses every other call without
// an access token, and keeps notebooks, notes and uploaded resources in memory. The store is
// static, so every client in the process sees the same account.
package zalleren.ynote.open.client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;

import zalleren.ynote.open.data.Note;
import zalleren.ynote.open.data.Notebook;
import zalleren.ynote.open.data.Resource;
import zalleren.ynote.open.data.User;

public class YNoteClient {

	private static final int UNAUTHORIZED = 401;
	private static final int NOT_FOUND = 404;

	private static final String USER_ID = "ynote_user";
	private static final String RESOURCE_URL = "http://note.youdao.com/yws/open/resource/download/";

	// notebook path -> name; note path (notebook path + "/" + id) -> note; resource URL -> bytes
	private static final Map<String, String> notebooks = new LinkedHashMap<String, String>();
	private static final Map<String, Note> notes = new LinkedHashMap<String, Note>();
	private static final Map<String, byte[]> resources = new LinkedHashMap<String, byte[]>();

	private final OAuthAccessor accessor;

	public YNoteClient(OAuthConsumer consumer) {
		accessor = new OAuthAccessor(consumer);
	}

	public OAuthAccessor getOAuthAccessor() {
		return accessor;
	}

	/** Gives a new request token and answers the URL of the page that authorizes it. */
	public String grantRequestToken(String requestTokenUrl) throws IOException, YNoteException {
		// The requestTokenUrl argument is ignored here. The token is a random id made on this
		// device, where an OAuth client would fetch it from the request-token URL.
		accessor.requestToken = newId();
		return accessor.consumer.serviceProvider.userAuthorizationURL + "?oauth_token=" + accessor.requestToken;
	}

	public void grantAccessToken(String verifier) throws IOException, YNoteException {
		if (accessor.requestToken == null) {
			throw new YNoteException(UNAUTHORIZED, "request token has not been granted");
		}
		if (verifier == null || verifier.length() == 0) {
			throw new YNoteException(UNAUTHORIZED, "verifier is empty");
		}
		accessor.requestToken = null;
		setAccessToken(newId(), newId());
	}

	public void setAccessToken(String accessToken, String tokenSecret) {
		accessor.accessToken = accessToken;
		accessor.tokenSecret = tokenSecret;
	}

	public User getUser() throws IOException, YNoteException {
		checkAccess();
		return new User(USER_ID);
	}

	public List<Notebook> getAllNotebooks() throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			List<Notebook> list = new ArrayList<Notebook>();
			for (Map.Entry<String, String> e : notebooks.entrySet()) {
				list.add(new Notebook(e.getKey(), e.getValue(), notesIn(e.getKey()).size()));
			}
			return list;
		}
	}

	public List<String> listNotes(String notebook) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			checkNotebook(notebook);
			return notesIn(notebook);
		}
	}

	/** Answers the path of the new notebook. */
	public String createNotebook(String name) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			String path = "/" + newId();
			notebooks.put(path, name);
			return path;
		}
	}

	/** Deletes the notebook and its notes. */
	public void deletedNotebook(String notebookPath) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			checkNotebook(notebookPath);
			for (String path : notesIn(notebookPath)) {
				notes.remove(path);
			}
			notebooks.remove(notebookPath);
		}
	}

	public Note getNote(String notePath) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			return copy(storedNote(notePath), notePath);
		}
	}

	/** Stores a copy of the note in the notebook and answers it with its new path. */
	public Note createNote(String notebookPath, Note note) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			checkNotebook(notebookPath);
			String path = notebookPath + "/" + newId();
			notes.put(path, copy(note, path));
			return copy(note, path);
		}
	}

	/** Replaces the stored note that has this note's path. */
	public void updateNote(Note note) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			storedNote(note.getPath());
			notes.put(note.getPath(), copy(note, note.getPath()));
		}
	}

	/** Answers the note's new path. */
	public String moveNote(String notePath, String notebookPath) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			Note note = storedNote(notePath);
			checkNotebook(notebookPath);
			String path = notebookPath + notePath.substring(notePath.lastIndexOf('/'));
			notes.remove(notePath);
			notes.put(path, copy(note, path));
			return path;
		}
	}

	public void deleteNote(String notePath) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			storedNote(notePath);
			notes.remove(notePath);
		}
	}

	public Resource uploadResource(File file) throws IOException, YNoteException {
		checkAccess();
		byte[] data = Files.readAllBytes(file.toPath());
		synchronized (YNoteClient.class) {
			String url = RESOURCE_URL + newId();
			resources.put(url, data);
			return new Resource(url, file.getName());
		}
	}

	public InputStream downloadResource(String resourceUrl) throws IOException, YNoteException {
		checkAccess();
		synchronized (YNoteClient.class) {
			byte[] data = resources.get(resourceUrl);
			if (data == null) {
				throw new YNoteException(NOT_FOUND, "no resource " + resourceUrl);
			}
			return new ByteArrayInputStream(data);
		}
	}

	private void checkAccess() throws YNoteException {
		if (accessor.accessToken == null || accessor.accessToken.length() == 0) {
			throw new YNoteException(UNAUTHORIZED, "access token has not been granted");
		}
	}

	private static void checkNotebook(String notebookPath) throws YNoteException {
		if (!notebooks.containsKey(notebookPath)) {
			throw new YNoteException(NOT_FOUND, "no notebook " + notebookPath);
		}
	}

	private static Note storedNote(String notePath) throws YNoteException {
		Note note = notes.get(notePath);
		if (note == null) {
			throw new YNoteException(NOT_FOUND, "no note " + notePath);
		}
		return note;
	}

	private static List<String> notesIn(String notebookPath) {
		List<String> list = new ArrayList<String>();
		for (String path : notes.keySet()) {
			if (path.startsWith(notebookPath + "/")) {
				list.add(path);
			}
		}
		return list;
	}

	private static Note copy(Note note, String path) {
		Note c = new Note();
		c.setPath(path);
		c.setTitle(note.getTitle());
		c.setAuthor(note.getAuthor());
		c.setContent(note.getContent());
		c.setCreateTime(note.getCreateTime());
		return c;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
