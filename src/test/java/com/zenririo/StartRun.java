/*
 * Walks the app's start-up chain under Robolectric: the launcher activity, the activity it starts
 * after a wait, the one a right-to-left swipe opens and the one the experence button opens. Every
 * step goes through show. show builds the activity named by the intent, drains the main looper,
 * prints the texts shown and saves a PNG numbered by screens. waitForStart and swipe are static so
 * that StartTest can reuse them.
 */
package com.zenririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the launcher's activity, then each activity it starts, printing
 * each screen's visible texts and writing a PNG of it under target/. Run with the README's start
 * command; the suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
	/**
	 * Pre-incremented, so the first file is screen-1.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = show(launch);
		Activity guide = show(waitForStart(splash));
		swipe(guide, 600, 100);
		Activity guide2 = show(shadowOf(guide).getNextStartedActivity());
		guide2.findViewById(com.youdao.checklist.R.id.experence).performClick();
		show(shadowOf(guide2).getNextStartedActivity());
	}

	/**
	 * Checks up to 100 times with 100 ms sleeps, about 10 seconds in all. The first check comes
	 * before any sleep, and each idle runs work posted to the main looper in the meantime. Fails
	 * with an AssertionError naming the activity if it started nothing.
	 */
	static Intent waitForStart(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError(activity + " started nothing");
	}

	/**
	 * Sends down, move and up at y 400, 20 ms apart, straight to the activity's onTouchEvent
	 * rather than through view dispatch. From 600 to 100, the move lands at 350.
	 */
	static void swipe(Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	private Activity show(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + type.getSimpleName());
		printTexts(root);
		// At least 1 by 1, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/screen-" + (++screens) + "-" + type.getSimpleName() + ".png";
		// The target folder must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (" + file + ")");
		return activity;
	}

	/**
	 * Walks depth-first in child order. isShown is false when the view or any ancestor is hidden,
	 * so whole hidden subtrees are skipped, as are empty TextViews.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
