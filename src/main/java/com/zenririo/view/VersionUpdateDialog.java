/*
 * A title-less new-version dialog: its confirm button calls the subclass's updateAPK and then
 * dismisses, while cancel only dismisses and calls nothing.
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
 * <b>描述：</b>有新版本时弹出的更新对话框<br>
 */
public abstract class VersionUpdateDialog extends Dialog {

	private TextView tv_title;

	public VersionUpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_checkversion_update);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAPK();
				dismiss();
			}
		});
		findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Overridden so the caller's title lands in the layout's own text view, since the window
		// title feature is turned off.
		tv_title.setText(title);
	}

	public abstract void updateAPK();
}
