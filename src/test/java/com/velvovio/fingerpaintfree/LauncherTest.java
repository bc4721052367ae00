/*
 * Checks the launcher screen: what a start shows and opens, and the intent each button sends.
 * Every start queues a cross-promotion intent ahead of any button's intent, so the tests reach a
 * button's own intent through nextStarted, except where the promotion itself is under test. Canvas
 * colours travel in an int extra named color, and the picked path in a string extra named image.
 */
package com.velvovio.fingerpaintfree;

import static com.velvovio.fingerpaintfree.AppDriver.nextStarted;
import static com.velvovio.fingerpaintfree.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvovio.crosspromotionlibrary.CrossPromotionActivity;
import com.velvovio.fingerpaint.library.ColoringBookLauncherActivity;
import com.velvovio.fingerpaint.library.FingerPaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static final String SHOWADS = "com.velvovio.fingerpaint.library.showads";

	@Test
	public void startShowsTheLauncherAndTheAdAndOpensTheCrossPromotion() {
		Activity launcher = startApp();
		assertEquals("White Canvas", ((TextView) launcher.findViewById(R.id.LauncherButtonWhiteCanvas)).getText().toString());
		for (int id : new int[] { R.id.LauncherButtonBlackCanvas, R.id.LauncherButtonGallery,
				R.id.LauncherButtonColoringBook, R.id.ButtonFacebook, R.id.ButtonLikeItRateIt, R.id.ad })
			assertTrue(launcher.findViewById(id).isShown());

		Intent promotion = shadowOf(launcher).getNextStartedActivity();
		assertEquals(CrossPromotionActivity.class.getName(), promotion.getComponent().getClassName());
		// Reading with a default of true means this passes only if the extra is present and set to
		// false.
		assertFalse(promotion.getBooleanExtra("com.velvovio.crosspromotionlibrary.testing", true));
	}

	@Test
	public void canvasButtonsOpenThePaintScreenInTheirColourWithAds() {
		int[][] buttons = { { R.id.LauncherButtonWhiteCanvas, 0xFFFFFFFF }, { R.id.LauncherButtonBlackCanvas, 0xFF000000 } };
		for (int[] button : buttons) {
			Activity launcher = startApp();
			launcher.findViewById(button[0]).performClick();
			Intent paint = nextStarted(launcher);
			assertEquals(FingerPaintActivity.class.getName(), paint.getComponent().getClassName());
			// The default of 0 matches neither expected colour, so an absent extra fails both
			// rows.
			assertEquals(button[1], paint.getIntExtra("color", 0));
			assertTrue(paint.getBooleanExtra(SHOWADS, false));
		}
	}

	@Test
	public void galleryAsksForAnImageAndOpensThePickedOne() {
		Activity launcher = startApp();
		launcher.findViewById(R.id.LauncherButtonGallery).performClick();
		Intent chooser = nextStarted(launcher);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		// A picked image opens the paint screen on white, with the path taken from PickedImage's
		// DATA column.
		Intent paint = nextStarted(AppDriver.pickFromGallery(Activity.RESULT_OK, "/sdcard/DCIM/cat.jpg"));
		assertEquals(FingerPaintActivity.class.getName(), paint.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/cat.jpg", paint.getStringExtra("image"));
		assertEquals(0xFFFFFFFF, paint.getIntExtra("color", 0));
		assertTrue(paint.getBooleanExtra(SHOWADS, false));

		// A cancelled pick starts nothing after the promotion.
		assertNull(nextStarted(AppDriver.pickFromGallery(Activity.RESULT_CANCELED, null)));

		// A Uri whose query returns no row still opens the paint screen, only without an image
		// extra.
		paint = nextStarted(AppDriver.pickFromGallery(Activity.RESULT_OK, null));
		assertEquals(FingerPaintActivity.class.getName(), paint.getComponent().getClassName());
		assertNull(paint.getStringExtra("image"));
	}

	@Test
	public void coloringBookButtonOpensTheColoringBookWithAds() {
		Activity launcher = startApp();
		launcher.findViewById(R.id.LauncherButtonColoringBook).performClick();
		Intent book = nextStarted(launcher);
		assertEquals(ColoringBookLauncherActivity.class.getName(), book.getComponent().getClassName());
		assertTrue(book.getBooleanExtra(SHOWADS, false));
	}

	@Test
	public void rateAndFacebookOpenTheirPages() {
		FingerPaintFreeActivity launcher = startApp();
		launcher.findViewById(R.id.ButtonLikeItRateIt).performClick();
		Intent rate = nextStarted(launcher);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.velvovio.fingerpaintfree", rate.getDataString());

		launcher.findViewById(R.id.ButtonFacebook).performClick();
		// getNextStartedActivity suffices here because the earlier nextStarted already drained the
		// promotion and rate intents.
		Intent facebook = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("http://social.example/pages/studio/1000000000", facebook.getDataString());
	}
}
