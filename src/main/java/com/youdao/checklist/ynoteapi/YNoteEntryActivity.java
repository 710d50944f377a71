/*
 * Entry activity for the note SDK's intent. onCreate sets AppContext.isFromYNote, builds the SDK
 * API with AppContext.SDK_KEY and passes the launching intent to handleIntent, with this activity
 * as the event handler, then finishes. handleRequest logs an analytics event and opens
 * GroupExpandActivity with fixed extras and the HANDLE_YNOTE_REQUEST_ACTION action. handleResponse
 * only prints a line.
 */
package com.youdao.checklist.ynoteapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.AppContext;

import com.zenririo.GroupExpandActivity;
import com.umeng.analytics.MobclickAgent;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.IYNoteEventHandler;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

public class YNoteEntryActivity extends Activity implements
		IYNoteEventHandler {

	// 该Activity只是有道云笔记SDK提供的跳转入口，不应该做CheckList的主界面显示
	public static String HANDLE_YNOTE_REQUEST_ACTION = "com.youdao.note.sdk.handlerequest.action"; // 有道云笔记适配SDK的Intent过滤器

	private Activity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppContext.isFromYNote = true;
		System.out.println("YNoteEntryActivity");
		super.onCreate(savedInstanceState);

		// Kept so handleRequest can pass this activity to MobclickAgent.onEvent.
		mContext = this;

		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(YNoteEntryActivity.this,
				AppContext.SDK_KEY);
		api.handleIntent(getIntent(), YNoteEntryActivity.this);
		finish();
	}

	@Override
	public void handleRequest(Intent requestIntent) {
		System.out.println("调用了YNoteEntryActivity");
		System.out.println("执行了handleRequest");
		MobclickAgent.onEvent(mContext, "YNOTE_CALL_CHECKLIST");
		Intent intent = new Intent(YNoteEntryActivity.this, GroupExpandActivity.class);
		intent.putExtra("autoId", 0);
		intent.putExtra("flag", 1);
		intent.putExtra("isFromYNote", true);
		// Set before startActivity, so the static flag is already true when GroupExpandActivity
		// starts.
		AppContext.fromYnoteSDK = true; // 从有道笔记SDK调用CheckList
		intent.setAction(HANDLE_YNOTE_REQUEST_ACTION);

		startActivity(intent);
	}

	@Override
	public void handleResponse(Intent reponseIntent) {
		System.out.println("执行：YNoteEntryActivity-----handleResponse");
	}
}
