/*
 * Tests the coloring book from the launcher onward: the grid of ten pages, the intent a tapped
 * page sends to the paint screen, the overlay that screen draws, and the page's spoken phrase.
 * Grid positions count from zero while resource names count from one. Tapping position 4, for
 * example, must send overlay_5 and phrase_color_page5.
 */
package com.velvovio.fingerpaint.library;

import static com.velvovio.fingerpaintfree.AppDriver.nextStarted;
import static com.velvovio.fingerpaintfree.AppDriver.open;
import static com.velvovio.fingerpaintfree.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ColoringBookTest {
	/**
	 * Expected captions in grid order; index i describes grid position i, and OVERLAYS below
	 * follows the same order.
	 */
	private static final String[] PAGES = { "Elephant", "Pumpkins", "Butterfly", "Hot dog", "Cow", "Giraffe", "Fish",
			"Ladybug", "Hot Air Balloons", "Penguin" };
	private static final int[] OVERLAYS = { R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3,
			R.drawable.overlay_4, R.drawable.overlay_5, R.drawable.overlay_6, R.drawable.overlay_7,
			R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10 };

	private static ColoringBookLauncherActivity coloringBook() {
		Activity launcher = startApp();
		launcher.findViewById(R.id.LauncherButtonColoringBook).performClick();
		// nextStarted skips the cross-promotion intent that the launcher queues on start, leaving
		// the coloring book intent from the click.
		return open(ColoringBookLauncherActivity.class, nextStarted(launcher));
	}

	/** Taps the grid's page and returns the paint screen that it asks for. */
	private static Intent tapPage(int page) {
		ColoringBookLauncherActivity book = coloringBook();
		ColoringGridView grid = book.findViewById(R.id.ColoringGridView1);
		// performItemClick takes a view, a position and an id; the page index is passed as both
		// position and id.
		grid.performItemClick(grid.getChildAt(page), page, page);
		return shadowOf(book).getNextStartedActivity();
	}

	@Test
	public void coloringBookShowsTheTenPagesAndTheAd() {
		ColoringBookLauncherActivity book = coloringBook();
		assertTrue(book.findViewById(R.id.ad).isShown());
		ColoringGridView grid = book.findViewById(R.id.ColoringGridView1);
		assertEquals(10, grid.getChildCount());
		for (int page = 0; page < 10; page++) {
			View cell = grid.getChildAt(page);
			assertEquals(PAGES[page], ((TextView) cell.findViewById(R.id.ColoringItemText)).getText().toString());
			ImageView image = cell.findViewById(R.id.ColoringItemImage);
			// getCreatedFromResId checks which drawable resource the cell image was loaded from,
			// not its pixels.
			assertEquals(OVERLAYS[page], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingAPageOpensItsOverlayAndSound() {
		Intent paint = tapPage(4);
		assertEquals(FingerPaintActivity.class.getName(), paint.getComponent().getClassName());
		assertEquals(R.drawable.overlay_5, paint.getIntExtra("com.velvovio.fingerpaint.library.overlayid", -1));
		assertEquals(R.raw.phrase_color_page5, paint.getIntExtra("com.velvovio.soundlibrary.phrasefactory", -1));
		assertFalse(paint.getBooleanExtra("com.velvovio.fingerpaint.library.showtitle", true));
		assertTrue(paint.getBooleanExtra("com.velvovio.fingerpaint.library.showsave", false));
		assertTrue(paint.getBooleanExtra("com.velvovio.fingerpaint.library.showshare", false));
		assertTrue(paint.getBooleanExtra("com.velvovio.fingerpaint.library.showads", false));

		FingerPaintActivity a = open(FingerPaintActivity.class, paint);
		View drawing = a.findViewById(R.id.relativeLayout2);
		Bitmap shown = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
		// Rendering the view tree into a bitmap captures the overlay layer together with the
		// canvas beneath it.
		drawing.draw(new Canvas(shown));
		int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// The corner pixel must stay white while the centre differs, which shows the overlay was
		// drawn over a white background. The hex colour is the failure message.
		assertEquals(0xFFFFFFFF, shown.getPixel(2, 2));
		assertTrue(Integer.toHexString(centre), centre != 0xFFFFFFFF);
	}

	@Test
	public void pageSoundPlaysOnStartAndIsReleasedOnPause() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The create listener records every MediaPlayer the screen builds. The info provider gives
		// each source a 1000 ms duration and no preparation delay, so playback can reach STARTED
		// at once.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		ActivityController<FingerPaintActivity> paint = Robolectric.buildActivity(FingerPaintActivity.class, tapPage(2)).setup();
		// setup runs the screen through resume, and exactly one player must be created and started
		// for position 2, whose phrase is page3.
		assertEquals(1, players.size());
		assertEquals(R.raw.phrase_color_page3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// Pausing must stop and release the player, which moves its shadow to END.
		paint.pause();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}
