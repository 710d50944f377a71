/*
 * Reports the soft keyboard as shown or hidden by watching this layout's height. onSizeChanged
 * compares the new height with the old one and calls the one registered listener.
 */
package com.zenririo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * <b>描述：</b>能感知软键盘弹出和收起的RelativeLayout：高度变小为弹出，变回为收起<br>
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Nothing is reported without a listener, on the first layout when oldh is 0, or when only
		// the width changed.
		if (listener == null || oldh == 0 || h == oldh) {
			return;
		}
		// Any shrink counts as shown, for example from 1800 to 1000, and any growth counts as
		// hidden, whatever caused the change.
		if (h < oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}
}
