/*
 * Checks the start-up screens. On a first launch, the splash FirstActivity starts the guide
 * Login1Activity and imports the template lists, and the test waits for the import by counting
 * items. The guide's experence button records the first start, so a later splash opens
 * MainActivity and imports nothing. FirstActivity_copy gets the same first-launch check, and the
 * guide pages are swiped both ways.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import app.App;
import app.AppContext;

import entity.BoardCategory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.youdao.checklist.R;

/** The splash and its one-time import, and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The test's gauge of how far the template import has got.
	 */
	static int templateItems() {
		int items = 0;
		for (BoardCategory category : App.getData()) {
			items += category.categoryItems.size();
		}
		return items;
	}

	@Test
	public void firstLaunchImportsTemplatesAndOpensGuideLaterLaunchesOpenMain() throws Exception {
		// the splash's preferences open on platforms that refuse world-writable files
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The guide's start is checked first; the import may still be running after it.
		assertEquals(Login1Activity.class.getName(), StartRun.waitForStart(first).getComponent().getClassName());
		// Up to 50 sleeps of 100 ms, leaving as soon as 122 items are in. If the import is slower,
		// the assert on 122 below fails.
		for (int i = 0; i < 50 && templateItems() < 122; i++) {
			Thread.sleep(100);
		}
		ArrayList<BoardCategory> templates = App.getData();
		assertEquals(10, templates.size());
		assertEquals("办公学习", templates.get(0).title);
		assertEquals("纸/本子", templates.get(0).categoryItems.get(0).title);
		assertEquals(122, templateItems());

		Login2Activity guide = Robolectric.buildActivity(Login2Activity.class).setup().get();
		// This click writes firstStart, which sends the next splash to MainActivity.
		guide.findViewById(R.id.experence).performClick();
		FirstActivity later = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), StartRun.waitForStart(later).getComponent().getClassName());
		// Still 122 items and 10 stored categories, so the second launch did not import again.
		assertEquals(122, templateItems());
		assertEquals(10, AppContext.db_2.getAllBoardCategory().size());
	}

	@Test
	public void olderSplashImportsTemplatesAndOpensGuide() throws Exception {
		// its preferences open on platforms that refuse world-writable files
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		FirstActivity_copy first = Robolectric.buildActivity(FirstActivity_copy.class).setup().get();
		assertEquals(Login1Activity.class.getName(), StartRun.waitForStart(first).getComponent().getClassName());
		// Unlike FirstActivity, the count is checked at once, with no polling loop.
		assertEquals(122, templateItems());
	}

	@Test
	public void guideSwipesBothWaysAndItsButtonOpensMain() {
		Login1Activity page1 = Robolectric.buildActivity(Login1Activity.class).setup().get();
		// Left-to-right on page one starts nothing; right-to-left opens page two.
		StartRun.swipe(page1, 100, 600);
		assertEquals(null, shadowOf(page1).getNextStartedActivity());
		StartRun.swipe(page1, 600, 100);
		assertEquals(Login2Activity.class.getName(), shadowOf(page1).getNextStartedActivity().getComponent().getClassName());

		Login2Activity page2 = Robolectric.buildActivity(Login2Activity.class).setup().get();
		StartRun.swipe(page2, 100, 600);
		assertEquals(Login1Activity.class.getName(), shadowOf(page2).getNextStartedActivity().getComponent().getClassName());
		page2.findViewById(R.id.experence).performClick();
		Intent main = shadowOf(page2).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Mode 0 is MODE_PRIVATE; with a default of false, true proves the click wrote it.
		assertTrue(page2.getSharedPreferences("myConfig", 0).getBoolean("firstStart", false));
	}
}
