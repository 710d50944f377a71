/*
 * A title-less dialog asking whether to download the note app client; subclasses supply what the
 * two buttons do. Each button runs its abstract callback first and then dismisses, so the dialog
 * is still showing while the callback runs.
 */
package com.zenririo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.youdao.checklist.R;

/**
 * 
 * <b>描述：</b>提示下载有道云笔记客户端的对话框<br>
 */
public abstract class DownloadYnoteClientDialog extends Dialog {

	public DownloadYnoteClientDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, which is why it is called first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download_ynoteclient);
		((TextView) findViewById(R.id.tv_download_ynoteclient_title))
				.setText("安装有道云笔记客户端，可以把清单保存到云笔记，随时查看。是否下载？");
		findViewById(R.id.bt_download_ynoteclient_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadYnoteClientAPK();
						dismiss();
					}
				});
		findViewById(R.id.bt_download_ynoteclient_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancleYnoteTip();
						dismiss();
					}
				});
	}

	public abstract void downloadYnoteClientAPK();

	public abstract void cancleYnoteTip();
}
