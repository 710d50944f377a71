/*
 * Checks the feedback screen from the user's side. Filling both fields and tapping post must start
 * a chooser wrapping a send intent that carries the two texts. A missing subject or a blank body
 * must only show a toast.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.youdao.checklist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void postOpensMailChooserWithSubjectAndBody() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.editText1)).setText("建议");
		((EditText) feedback.findViewById(R.id.editText2)).setText("希望能按时间排序");
		feedback.findViewById(R.id.post).performClick();
		// The post button doesn't send mail itself. It starts a chooser, and the lines below
		// unpack the chooser's title and the send intent it wraps.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择邮件发送软件", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("希望能按时间排序", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void emptySubjectOrBodyIsRefused() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.editText2)).setText("希望能按时间排序");
		feedback.findViewById(R.id.post).performClick();
		assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.editText1)).setText("建议");
		((EditText) feedback.findViewById(R.id.editText2)).setText("  ");
		feedback.findViewById(R.id.post).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refused click may have started any activity.
		assertNull(shadowOf(feedback).getNextStartedActivity());
	}
}
