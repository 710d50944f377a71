/*
 * Drives ShareActivity through Robolectric and checks what the social service records. The screen
 * reads its text and picture from the statics AppContext.shareContent and shareImage. Each post
 * lands in the static list UMSocialService.posts, or is dropped when UMSocialService.answer is not
 * 200. Because all of this state is static, prepare resets it before every test.
 */
package com.zenririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.AppContext;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.youdao.checklist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share screen: edit the text, zoom or remove the picture, post. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * The exact Bitmap handed to the screen. The checks use assertSame, so they prove this object
	 * itself reached the preview, the zoom view and the post.
	 */
	private Bitmap picture;

	@Before
	public void prepare() {
		UMSocialService.posts.clear();
		// 200 is the code under which postShare keeps a post; any other value drops the post and
		// reports that code to the screen.
		UMSocialService.answer = 200;
		picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		AppContext.shareImage = picture;
		AppContext.shareContent = "周末 来自#清单·有道云笔记#";
	}

	/**
	 * Puts the target platform (AppContext.SINA or TENCENT) in the extra shareToCategory and runs
	 * the activity through setup, so its views exist and are clickable when this returns.
	 */
	static ShareActivity start(String to) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareToCategory", to);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void theEditedTextAndThePictureArePostedAndThePictureZooms() {
		ShareActivity screen = start(AppContext.SINA);
		EditText text = (EditText) screen.findViewById(R.id.et_share_content);
		assertEquals("周末 来自#清单·有道云笔记#", text.getText().toString());
		assertSame(picture, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_phone)).getDrawable()).getBitmap());

		screen.findViewById(R.id.iv_phone).performClick();
		// Tapping the preview opens ZoomActivity; getNextStartedActivity hands back the recorded
		// intent so the test can run it by hand.
		Intent zoom = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
		ZoomActivity zoomed = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
		ImageView photo = (ImageView) zoomed.findViewById(R.id.iv_photo);
		assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		photo.performClick();
		assertTrue(zoomed.isFinishing());

		// The text edited in the field, not AppContext.shareContent, is what gets posted.
		text.setText("周末要带的东西");
		screen.findViewById(R.id.bt_share).performClick();
		assertEquals(1, UMSocialService.posts.size());
		assertEquals(SHARE_MEDIA.SINA, UMSocialService.posts.get(0).platform);
		assertEquals("周末要带的东西", UMSocialService.posts.get(0).text);
		assertSame(picture, UMSocialService.posts.get(0).image);
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFailedPostKeepsTheScreenForAnotherTry() {
		ShareActivity screen = start(AppContext.SINA);
		// With -101 the post is dropped, the toast carries the code and the screen stays open, so
		// the later size of 1 counts only the retry.
		UMSocialService.answer = -101;
		screen.findViewById(R.id.bt_share).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		UMSocialService.answer = 200;
		screen.findViewById(R.id.bt_share).performClick();
		assertEquals(1, UMSocialService.posts.size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRemovedPictureIsNotPostedAndBackPostsNothing() {
		ShareActivity screen = start(AppContext.TENCENT);
		// Removing the picture also nulls AppContext.shareImage, so a screen opened later starts
		// without one.
		screen.findViewById(R.id.bt_delete_icon).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_phone).getVisibility());
		assertNull(AppContext.shareImage);
		screen.findViewById(R.id.bt_share).performClick();
		assertEquals(SHARE_MEDIA.TENCENT, UMSocialService.posts.get(0).platform);
		assertNull(UMSocialService.posts.get(0).image);

		ShareActivity again = start(AppContext.SINA);
		// With no picture to remove, the second screen hides its delete button.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.bt_delete_icon).getVisibility());
		again.findViewById(R.id.bt_share_back).performClick();
		assertTrue(again.isFinishing());
		// Back finishes the screen without posting, so only the Tencent post remains.
		assertEquals(1, UMSocialService.posts.size());
	}
}
