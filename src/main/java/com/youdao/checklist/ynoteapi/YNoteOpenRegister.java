/*
 * On each broadcast it receives, registers this app with the note SDK using AppContext.SDK_KEY,
 * unless the SDK reports that it is already registered.
 */
package com.youdao.checklist.ynoteapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.AppContext;

import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

public class YNoteOpenRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(context, AppContext.SDK_KEY);
		if (!api.isRegistered()) {
			api.registerApp();
		}
	}

}
