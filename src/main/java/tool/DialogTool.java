/*
 * Builds title-less dialogs from layouts for confirming, warning and loading. Each show call
 * creates a new Dialog and stores it in the one dialog field, so dismissDialog and getDialog reach
 * only the latest one. The confirm and warning layouts must contain tv_title, bt_ok and bt_cancle;
 * the loading layout needs only tv_title.
 */
package tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youdao.checklist.R;

/**
 * 
 * <b>描述：</b>确认、警告和加载对话框<br>
 * show方法之后bt_ok、bt_cancle指向对话框的按钮，调用者自己设置它们的点击事件；
 * 取消按钮默认关闭对话框。
 */
public class DialogTool {

	private Context context;
	private Dialog dialog;
	public Button bt_ok;
	public Button bt_cancle;

	public DialogTool(Context context) {
		this.context = context;
	}

	/**
	 * 确认对话框
	 */
	public void showDialog(String content) {
		show(R.layout.dialog_confirm, content);
	}

	/**
	 * 模板库中的确认对话框
	 */
	public void showDialogInBoardGroupActivity(String content) {
		show(R.layout.dialog_confirm_in_boardgroup, content);
	}

	/**
	 * 警告对话框
	 */
	public void showWaringDialog(String content) {
		show(R.layout.dialog_confirm_warning, content);
	}

	/**
	 * 加载对话框
	 */
	public void showLoadDataDialog(String content) {
		dialog = createDialog(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(content);
		// The loading dialog cannot be closed with back, so the caller must close it with
		// dismissDialog; bt_ok and bt_cancle are not reassigned here.
		dialog.setCancelable(false);
		dialog.show();
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 关闭对话框，可在子线程中调用
	 */
	public void dismissDialog() {
		// Dialogs must be handled on the main thread, so a call from another thread posts the
		// dismiss to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}

	private void dismiss() {
		// Nothing happens when no dialog has been shown yet or the dialog is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void show(int layoutId, String content) {
		dialog = createDialog(layoutId);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(content);
		bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
		bt_cancle = (Button) dialog.findViewById(R.id.bt_cancle);
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.show();
	}

	private Dialog createDialog(int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}
}
