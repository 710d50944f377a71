package com.zenririo;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.youdao.checklist.R;

/**
 * First guide page. A swipe from right to left opens the second page.
 */
public class Login1Activity extends BaseActivity {
	protected GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean result = true;
						// A fling turns the page only when the finger moves more than 200 raw
						// pixels sideways. Right to left opens the next page, left to right calls
						// showPre, and shorter flings get the default handling.
						if (e1.getRawX() - e2.getRawX() > 200) {
							showNext();
						}
						else if (e2.getRawX() - e1.getRawX() > 200) {
							showPre();
						}else {
							result = super.onFling(e1, e2, velocityX, velocityY);
						}
						return result;
					}
				});
	}

	public void showNext() {
		Intent intent = new Intent(this, Login2Activity.class);
		startActivity(intent);
		finish();
		// Placed after startActivity and finish so the slide animations replace the default
		// transition.
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * There is no page before this one, so a backward swipe is ignored.
	 */
	public void showPre() {
		// 已是第一页，不做处理
	}

	/**
	 * The page finishes whenever it stops, so it never stays in the back stack.
	 */
	protected void onStop() {
		finish();
		super.onStop();
	}

	// 手势监听器
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but its result is ignored and the event still goes to
		// super.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
