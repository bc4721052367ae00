/*
 * Test helpers that walk the app from its launch intent, opening each screen with Robolectric and
 * reading the intents it queues. Screens the app starts are never launched on their own: a test
 * takes the intent with nextStarted and hands it to open. pickFromGallery registers PickedImage so
 * the launcher can turn the picked content Uri into a file path through a query.
 */
package com.velvovio.fingerpaintfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.velvovio.crosspromotionlibrary.CrossPromotionActivity;
import com.velvovio.fingerpaint.library.FingerPaintActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app from its start, as a user does, for the tests. */
public class AppDriver {
	/** Starts the app as a tap on its icon does. */
	public static FingerPaintFreeActivity startApp() {
		// Uses the manifest's launcher entry, so the test follows the same path a home-screen tap
		// does.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velvovio.fingerpaintfree");
		return open(FingerPaintFreeActivity.class, launch);
	}

	/** Opens the screen that the intent names and lays it out. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Idling runs work posted during setup before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The last screen that was asked for, past the cross-promotions that the app's starts open. */
	public static Intent nextStarted(Activity activity) {
		Intent i;
		// Pulls queued intents in order and discards any that name the cross-promotion screen,
		// returning null once the queue is empty. Because a start queues the promotion first,
		// callers get the intent of their own click.
		do {
			i = shadowOf(activity).getNextStartedActivity();
		} while (i != null && i.getComponent() != null
				&& i.getComponent().getClassName().equals(CrossPromotionActivity.class.getName()));
		return i;
	}

	/** Taps a button of the launcher and opens the paint screen that it asks for. */
	public static FingerPaintActivity paintScreen(int launcherButton) {
		Activity launcher = startApp();
		launcher.findViewById(launcherButton).performClick();
		return open(FingerPaintActivity.class, nextStarted(launcher));
	}

	/**
	 * Taps the launcher's gallery button and answers the picker's request with resultCode and, for
	 * RESULT_OK, a content Uri whose MediaStore DATA column names the file at path.
	 */
	public static FingerPaintFreeActivity pickFromGallery(int resultCode, String path) {
		FingerPaintFreeActivity launcher = startApp();
		launcher.findViewById(R.id.LauncherButtonGallery).performClick();
		Intent chooser = nextStarted(launcher);
		// A static field read by every PickedImage instance, set before the provider is registered
		// so the launcher's query sees it. A null path gives an empty cursor.
		PickedImage.path = path;
		Robolectric.setupContentProvider(PickedImage.class, "picked");
		// A cancelled result carries no data intent, just as a real picker returns none.
		Intent picked = resultCode == Activity.RESULT_OK ? new Intent().setData(Uri.parse("content://picked/1")) : null;
		// Delivers the result as if the chooser had returned, so the launcher handles it
		// immediately.
		shadowOf(launcher).receiveResult(chooser, resultCode, picked);
		return launcher;
	}

	/**
	 * A gallery's provider: one image, whose DATA column is path, or no row where path is null. Like a
	 * read-only volume, it takes no new rows.
	 */
	public static class PickedImage extends ContentProvider {
		static String path;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes whatever projection the caller passes and fills only its first
			// column, so it assumes a single-column query.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null)
				cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("read-only volume"); }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
