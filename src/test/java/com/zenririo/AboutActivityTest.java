/*
 * Opens the about screen, checks the version line built from the app name and the version, and
 * checks that the back button finishes the screen.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.youdao.checklist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndBackCloses() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("清单 V1.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		// finish only marks the activity as finishing, which isFinishing then reports.
		about.findViewById(R.id.ib_back).performClick();
		assertTrue(about.isFinishing());
	}
}
