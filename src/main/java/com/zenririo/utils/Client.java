package com.zenririo.utils;

import app.AppContext;

import zalleren.ynote.open.client.AndroidYNoteClient;

/**
 * The app's one note cloud client; the sign-in page calls back to the authorize URL.
 */
public class Client extends AndroidYNoteClient {
	private static Client client;

	private Client() {
		super(AppContext.AppID, AppContext.SDK_KEY, "https://note.youdao.com/oauth/authorize");
	}

	/**
	 * Synchronized, so threads that ask at the same moment still share one instance.
	 */
	public static synchronized Client getClient() {
		if (client == null) {
			client = new Client();
		}
		return client;
	}
}
