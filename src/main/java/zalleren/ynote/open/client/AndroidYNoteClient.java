/*
 * Wraps a YNoteClient configured with the note service's OAuth request, authorize and access-token
 * endpoints, and forwards account, notebook, note and resource calls to it. Authorization goes in
 * order: grantRequestToken clears earlier tokens and fetches a request token, the user authorizes
 * it, and grantAccessToken then exchanges the verifier, either passed directly or stored earlier
 * with setVerifier. A saved token can be restored with setAccessToken instead. Each forwarding
 * method throws whatever the wrapped client throws.
 */
package zalleren.ynote.open.client;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthServiceProvider;

import zalleren.ynote.open.data.Note;
import zalleren.ynote.open.data.Notebook;
import zalleren.ynote.open.data.Resource;
import zalleren.ynote.open.data.User;

public class AndroidYNoteClient{
	
	private YNoteClient client;
	private String verifier;
	
	/**
	 * The callback URL is the consumer's first argument and all three endpoints are fixed, so only
	 * the key, secret and callback vary.
	 */
	public AndroidYNoteClient(String consumerKey, String consumerSecret, String callbackUrl) {
        OAuthServiceProvider serviceProvider = new OAuthServiceProvider(
            "https://note.youdao.com/oauth/request_token",
            "https://note.youdao.com/oauth/authorize",
            "https://note.youdao.com/oauth/access_token");
        OAuthConsumer consumer = new OAuthConsumer(callbackUrl, consumerKey, consumerSecret, serviceProvider);
        this.client = new YNoteClient(consumer);
    }

	/**
	 * 
	 * @throws IOException
	 * @throws YNoteException
	 * 该方法会发起网络请求，不能在UI线程调用
	 */
	public String grantRequestToken() throws IOException, YNoteException {
       resetOAuthAccessor();
       return this.client.grantRequestToken("https://note.youdao.com/oauth/request_token");
    }

    /**
     * Clears the accessor's request token and sets the access token and secret to null before a
     * new request token is fetched.
     */
    private void resetOAuthAccessor() {
        OAuthAccessor oauthAccessor = getOAuthAccessor();
        oauthAccessor.requestToken = null;
        setAccessToken(null, null);
    }

    public OAuthAccessor getOAuthAccessor() {
        return this.client.getOAuthAccessor();
    }

	/**
	 * Uses the verifier given here and ignores any verifier stored with setVerifier.
	 */
	public void grantAccessToken(String pVerifier) throws IOException, YNoteException {
        this.client.grantAccessToken(pVerifier);
    }
	
	public void setVerifier(String pVerifier){
		this.verifier = pVerifier;
	}
    /**
     * Throws YNoteException with code 0 when setVerifier was never called or stored null or an
     * empty string.
     */
    public void grantAccessToken() throws IOException, YNoteException {
        if(TextUtils.isEmpty(this.verifier)){
        	throw new YNoteException(0, "verifier has not been intialized");
        }
        this.client.grantAccessToken(this.verifier);
    }

    /**
     * Lets a saved token and secret be used without running the authorization steps;
     * resetOAuthAccessor passes nulls here to clear them.
     */
    public void setAccessToken(String accessToken, String tokenSecret) {
        this.client.setAccessToken(accessToken, tokenSecret);
    }


    public User getUser() throws IOException, YNoteException {
        return this.client.getUser();
    }

    public List<Notebook> getAllNotebooks() throws IOException, YNoteException {
        return this.client.getAllNotebooks();
    }

    public List<String> listNotes(String notebook) throws IOException, YNoteException {
        return this.client.listNotes(notebook);
    }

    public String createNotebook(String name) throws IOException, YNoteException {
        return this.client.createNotebook(name);
    }

    public void deletedNotebook(String notebookPath) throws IOException, YNoteException {
        this.client.deletedNotebook(notebookPath);
    }

    public Note getNote(String notePath) throws IOException, YNoteException {
        return this.client.getNote(notePath);
    }

    public Note createNote(String notebookPath, Note note) throws IOException, YNoteException {
        return this.client.createNote(notebookPath, note);
    }

    public void updateNote(Note note) throws IOException, YNoteException {
        this.client.updateNote(note);

    }

    public String moveNote(String notePath, String notebookPath) throws IOException, YNoteException {
        return this.client.moveNote(notePath, notebookPath);
    }

    public void deleteNote(String notePath) throws IOException, YNoteException {
        this.client.deleteNote(notePath);
    }

    public Resource uploadResource(File file) throws IOException, YNoteException {
        return this.client.uploadResource(file);
    }

    public InputStream downloadResource(String resourceUrl) throws IOException, YNoteException {
        return this.client.downloadResource(resourceUrl);
    }
    
}
