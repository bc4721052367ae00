/*
 * Robolectric tests of the promotion screen, reached the way a start reaches it: the launcher is
 * opened and the first intent it queued is replayed. The tests rely on the finger paint app's own
 * package being installed under test while the coloring book's is not, so the selection loop lands
 * on the coloring book. Shared preferences written by a click persist across the later starts
 * within one test, which two of the tests depend on.
 */
package com.velvovio.crosspromotionlibrary;

import static com.velvovio.fingerpaintfree.AppDriver.open;
import static com.velvovio.fingerpaintfree.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
	/** The cross-promotion screen as the app's start opens it. */
	private static CrossPromotionActivity startedByTheApp() {
		return open(CrossPromotionActivity.class, shadowOf(startApp()).getNextStartedActivity());
	}

	private static String shownText(CrossPromotionActivity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		// Reads the first child of the layout's root view, so it assumes every promotion layout
		// begins with a TextView holding the title.
		return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	@Test
	public void startShowsTheColoringBookAndPassesOverTheInstalledFingerPaint() {
		CrossPromotionActivity a = startedByTheApp();
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.coloringbookfree), shownText(a));
	}

	@Test
	public void installItOpensTheStorePageAndCloses() {
		CrossPromotionActivity a = startedByTheApp();
		a.findViewById(R.id.ButtonInstallIt).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.velvovio.thecoloringbook", store.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void maybeLaterClosesAndAsksAgainNextTime() {
		CrossPromotionActivity a = startedByTheApp();
		a.findViewById(R.id.ButtonMaybeLater).performClick();
		assertTrue(a.isFinishing());
		// A fresh start still offers the promotion because Maybe Later stores no key.
		assertFalse(startedByTheApp().isFinishing());
	}

	@Test
	public void noThanksClosesAndTheNextStartShowsNothing() {
		CrossPromotionActivity a = startedByTheApp();
		a.findViewById(R.id.ButtonNoThanks).performClick();
		assertTrue(a.isFinishing());

		CrossPromotionActivity next = startedByTheApp();
		// The stored key leaves the loop without a candidate, so onCreate finishes before
		// setContentView and none of the buttons exist.
		assertTrue(next.isFinishing());
		assertNull(next.findViewById(R.id.ButtonInstallIt));
	}

	@Test
	public void testingExtraShowsTheFirstPromotionThoughItsAppIsInstalled() {
		Intent intent = shadowOf(startApp()).getNextStartedActivity();
		intent.putExtra("com.velvovio.crosspromotionlibrary.testing", true);
		CrossPromotionActivity a = open(CrossPromotionActivity.class, intent);
		// The first listed promotion is the finger paint one. It is shown here even though its app
		// is installed, since the testing extra skips both checks.
		assertEquals(a.getString(R.string.fingerpaintfree), shownText(a));
	}
}
