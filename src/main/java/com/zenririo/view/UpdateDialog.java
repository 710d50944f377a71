/*
 * A title-less dialog for a long-pressed list that offers rename, delete and cancel; a subclass
 * fills in the three actions. The dialog listens to all three buttons itself and dismisses after
 * the matching action.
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
 * <b>描述：</b>长按清单时弹出的对话框：重命名、删除、取消<br>
 */
public abstract class UpdateDialog extends Dialog implements View.OnClickListener {

	private TextView tv_main_dialog_name;

	public UpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_dialog);
		tv_main_dialog_name = (TextView) findViewById(R.id.tv_main_dialog_name);
		findViewById(R.id.bt_main_dialog_update).setOnClickListener(this);
		findViewById(R.id.bt_main_dialog_delete).setOnClickListener(this);
		findViewById(R.id.bt_cancle).setOnClickListener(this);
	}

	/**
	 * 显示清单名称
	 */
	@Override
	public void setTitle(CharSequence title) {
		// setTitle is redirected to the name text view because the window has no title bar.
		tv_main_dialog_name.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_main_dialog_update:
			updateCategoryName();
			break;
		case R.id.bt_main_dialog_delete:
			deleteCategoryName();
			break;
		case R.id.bt_cancle:
			cancle();
			break;
		default:
			break;
		}
		// Reached for every click, including one from an id the switch does not list.
		dismiss();
	}

	public abstract void updateCategoryName();

	public abstract void deleteCategoryName();

	public abstract void cancle();
}
