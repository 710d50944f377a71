/*
 * Second guide page. A horizontal fling of more than 200 pixels to the right returns to
 * Login1Activity, while one to the left does nothing because this is the last page. Its button
 * stores firstStart = true in "myConfig", which makes FirstActivity open MainActivity on later
 * launches, then opens MainActivity and finishes.
 */
package com.zenririo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.youdao.checklist.R;

public class Login2Activity extends BaseActivity {
	private ImageButton experence;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	protected GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		sp = getSharedPreferences("myConfig", MODE_PRIVATE);
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean result = true;
						// Distances use raw screen X: a fling from x=600 to x=350 moves 250 to the
						// left and calls showNext.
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
		experence = (ImageButton) findViewById(R.id.experence);
		experence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor = sp.edit();
				editor.putBoolean("firstStart", true);
				editor.commit();
				// 跳转到主页
				Intent intent = new Intent(Login2Activity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	public void showNext() {
		// 已是最后一页，不做处理
	}

	public void showPre() {
		Intent intent = new Intent(this, Login1Activity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * Finishing in onStop drops this page from the back stack as soon as it stops being visible.
	 */
	protected void onStop() {
		finish();
		super.onStop();
	}

	// 手势监听器
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches must be passed to the detector here, or onFling never fires.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
