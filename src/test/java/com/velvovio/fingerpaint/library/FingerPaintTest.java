/*
 * Exercises the paint screen through AppDriver: strokes from synthetic touches, the palette, the
 * eraser, stickers, the clear dialog, saving and sharing, gallery pictures and the launch extras.
 * Most checks read the canvas's backing bitmap directly at (70, 50), the middle of the drag,
 * instead of rendering the screen. JPEG output is lossy, so colours read back from saved or picked
 * files go through assertNear rather than exact equality. Each test starts its own launcher, so no
 * state carries over between tests except what the framework keeps.
 */
package com.velvovio.fingerpaint.library;

import static com.velvovio.fingerpaintfree.AppDriver.nextStarted;
import static com.velvovio.fingerpaintfree.AppDriver.open;
import static com.velvovio.fingerpaintfree.AppDriver.paintScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.velvovio.fingerpaintfree.AppDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FingerPaintTest {
	/**
	 * Pen colour of a fresh paint screen; a drag on either canvas colour must leave exactly this
	 * value, with no blending.
	 */
	private static final int PEN = 0xFFEE204D;

	/** A finger drawn across the canvas from (20, 50) to (120, 50), through (70, 50). */
	private static void drag(View canvas) {
		// All four events share the down time t and advance 10 ms apart, so they form one gesture
		// that ends with ACTION_UP at the last point.
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 70, 50, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 50, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 50, 0));
	}

	private static int stroke(FingerPaintActivity a) {
		// (70, 50) is the middle move point, so it lies on the stroke whatever the brush width.
		return a.canvas.bitmap().getPixel(70, 50);
	}

	private static void assertNear(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 23, and ignores
		// alpha. Expected 0xFFEE204D against actual 0xFFE8264A differs by 6, 6 and 3, so it
		// passes.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
	}

	@Test
	public void dragPaintsAStrokeOnWhiteAndBlackCanvases() {
		// Each row pairs a launcher button with the background colour it must fill the canvas
		// with.
		int[][] canvases = { { R.id.LauncherButtonWhiteCanvas, Color.WHITE }, { R.id.LauncherButtonBlackCanvas, Color.BLACK } };
		for (int[] c : canvases) {
			FingerPaintActivity a = paintScreen(c[0]);
			assertEquals(c[1], stroke(a));
			drag(a.canvas);
			assertEquals(PEN, stroke(a));
			// (70, 80) lies 30 px below the stroke, so this passes only while the brush paints
			// less than 30 px from its path. It confirms the background outside the stroke is
			// untouched.
			assertEquals(c[1], a.canvas.bitmap().getPixel(70, 80));
		}
	}

	@Test
	public void paletteOpensClosesAndSetsThePenColour() {
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		// Each palette button's background must equal the colour the handler maps its id to, which
		// keeps the colour map and the layout in step.
		for (int id : a.paletteClickHandler.colors.keySet())
			assertEquals((int) a.paletteClickHandler.colors.get(id), ((ColorDrawable) a.findViewById(id).getBackground()).getColor());

		View palette = a.findViewById(R.id.ViewPalette);
		a.findViewById(R.id.ButtonPalette).performClick();
		assertEquals(View.VISIBLE, palette.getVisibility());
		a.findViewById(R.id.ButtonPalette).performClick();
		assertEquals(View.INVISIBLE, palette.getVisibility());

		// Picking a colour closes the palette as well as setting the pen, so no second palette
		// click is needed before drawing.
		a.findViewById(R.id.ButtonPalette).performClick();
		a.findViewById(R.id.Button_Color_002).performClick();
		assertEquals(View.INVISIBLE, palette.getVisibility());
		drag(a.canvas);
		assertEquals(0xFF1F75FE, stroke(a));
	}

	@Test
	public void eraserPaintsTheBackgroundBack() {
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonBlackCanvas);
		drag(a.canvas);
		a.findViewById(R.id.ButtonEraser).performClick();
		drag(a.canvas);
		// The eraser paints with the canvas background colour, so the stroke's pixel on the black
		// canvas returns to black after the second drag.
		assertEquals(Color.BLACK, stroke(a));
	}

	@Test
	public void stickerTurnsThePenOffAndIsStampedCentredOnTheTouch() {
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		a.findViewById(R.id.ButtonSticker).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ViewStickers).getVisibility());
		a.findViewById(R.id.Button_Sticker_002).performClick();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ViewStickers).getVisibility());
		// The chosen sticker bitmap must also be the very bitmap shown on the sticker button,
		// checked by identity rather than by pixels.
		Bitmap sticker = a.canvas.mSticker;
		assertSame(sticker, ((BitmapDrawable) a.stickerButton.getDrawable()).getBitmap());

		drag(a.canvas);
		// Walks the sticker's middle row against the canvas row at y = 50, centred on x = 70,
		// which shows a stamp is centred on the touch point. Transparent sticker pixels must leave
		// the white canvas showing. The loop covers dx from -half to half - 1; a 64 px wide
		// sticker gives -32 through 31.
		int half = sticker.getWidth() / 2;
		for (int dx = -half; dx < half; dx++) {
			int pixel = sticker.getPixel(half + dx, sticker.getHeight() / 2);
			assertEquals(Color.alpha(pixel) == 0 ? Color.WHITE : pixel, a.canvas.bitmap().getPixel(70 + dx, 50));
		}

		// Opening the palette turns the pen back on after choosing a sticker turned it off.
		a.findViewById(R.id.ButtonPalette).performClick();
		assertTrue(a.canvas.mPenActive);
	}

	@Test
	public void clearAsksAndRepaintsOnlyOnYes() {
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		drag(a.canvas);
		a.findViewById(R.id.ButtonClear).performClick();
		// Idling the main looper runs any work the dialog's click queued before the canvas is
		// read. With No, the stroke must survive.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PEN, stroke(a));

		a.findViewById(R.id.ButtonClear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With Yes, every pixel must be white, checked with sameAs against a white bitmap of the
		// canvas's size.
		Bitmap white = Bitmap.createBitmap(a.canvas.getWidth(), a.canvas.getHeight(), Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		assertTrue(white.sameAs(a.canvas.bitmap()));
	}

	@Test
	public void saveWritesAJpegToExternalStorage() {
		// With external storage mounted, the save goes to a FingerPaint folder there. Exactly one
		// file is expected, named by digits alone with a .jpg extension.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		drag(a.canvas);
		a.findViewById(R.id.ButtonSave).performClick();

		File[] saved = new File(Environment.getExternalStorageDirectory(), "FingerPaint").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		// The toast must name the saved file's full path, and the file's pixel at the stroke must
		// decode close to the pen colour.
		assertEquals("Your image has been saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertNear(PEN, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(70, 50));
	}

	@Test
	public void saveWithoutExternalStorageInsertsTheJpegIntoTheMediaStore() {
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// With no mounted external storage, the save goes to the media store instead. The stream
		// registered for internal image row 1 receives the JPEG bytes written to the inserted row,
		// so they can be decoded and checked.
		shadowOf(a.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "1"), jpeg);
		drag(a.canvas);
		a.findViewById(R.id.ButtonSave).performClick();

		assertEquals(a.getString(R.string.save_mediagallery_success), ShadowToast.getTextOfLatestToast());
		byte[] bytes = jpeg.toByteArray();
		assertNear(PEN, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(70, 50));

		Robolectric.setupContentProvider(AppDriver.PickedImage.class, "media"); // a media store that takes no new rows
		// The 'media' authority is now served by PickedImage, whose insert throws, so this second
		// save must report the failure string.
		a.findViewById(R.id.ButtonSave).performClick();
		assertEquals(a.getString(R.string.save_mediagallery_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesAndSendsTheJpeg() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FingerPaintActivity a = paintScreen(R.id.LauncherButtonWhiteCanvas);
		// Share runs without a drag first; it still writes a file to the FingerPaint folder and
		// sends that file's Uri inside a chooser.
		a.findViewById(R.id.ButtonShare).performClick();

		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(saved.isFile());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "FingerPaint"), saved.getParentFile());
		// Sharing shows no toast, unlike a plain save.
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Opens the paint screen with a 1024x512 JPEG picked from the gallery, turned by its EXIF orientation.
	 * Its top eighth is blue, the rest green.
	 */
	private static Bitmap drawnPicture(String orientation) throws Exception {
		// The picture is twice as wide as high, with a blue band across its top 64 rows, so where
		// the band lands reveals the applied rotation.
		Bitmap picture = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF1CAC78);
		Canvas top = new Canvas(picture);
		top.clipRect(0, 0, 1024, 64);
		top.drawColor(0xFF1F75FE);
		File file = File.createTempFile("picture", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps the decoded colours close enough for assertNear.
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The EXIF orientation tag is written into the finished JPEG, so the screen has to read it
		// from the file. Under EXIF, 1 is upright, 3 is turned 180 degrees and 6 is turned 90
		// degrees clockwise.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		// The pick goes through the launcher, whose result opens the paint screen with this path.
		Intent paint = nextStarted(AppDriver.pickFromGallery(Activity.RESULT_OK, file.getPath()));
		return open(FingerPaintActivity.class, paint).canvas.bitmap();
	}

	@Test
	public void galleryPictureIsDrawnTurnedAndScaledToFit() throws Exception {
		// Upright, the picture is fitted to the canvas width: green reaches both side edges at
		// mid-height, while the top edge stays white.
		Bitmap canvas = drawnPicture("1");
		int w = canvas.getWidth(), h = canvas.getHeight();
		assertNear(0xFF1CAC78, canvas.getPixel(w / 2, h / 2));
		assertNear(0xFF1CAC78, canvas.getPixel(2, h / 2));
		assertNear(0xFF1CAC78, canvas.getPixel(w - 3, h / 2));
		assertEquals(Color.WHITE, canvas.getPixel(w / 2, 2));
		// On a 480 px wide canvas, band = 120 - 15 = 105 px, which is half the drawn height minus
		// half the band's drawn height.
		int band = w / 4 - w / 32; // from the centre to the middle of the picture's top eighth, drawn w/2 high
		assertNear(0xFF1F75FE, canvas.getPixel(w / 2, h / 2 - band));

		// Turned 180 degrees, the band moves to the same distance below the centre, and the spot
		// above is green.
		canvas = drawnPicture("3");
		assertNear(0xFF1F75FE, canvas.getPixel(w / 2, h / 2 + band));
		assertNear(0xFF1CAC78, canvas.getPixel(w / 2, h / 2 - band));

		// Turned a quarter, the picture stands upright and narrow. The centre column is green from
		// h/8 to 7h/8, while the left edge and the top stay white.
		canvas = drawnPicture("6");
		assertNear(0xFF1CAC78, canvas.getPixel(w / 2, h / 8));
		assertNear(0xFF1CAC78, canvas.getPixel(w / 2, h - h / 8));
		assertEquals(Color.WHITE, canvas.getPixel(2, h / 2));
		assertEquals(Color.WHITE, canvas.getPixel(w / 2, 2));

		// A path with no file behind it leaves the canvas plain white rather than failing to open.
		Intent gone = nextStarted(AppDriver.pickFromGallery(Activity.RESULT_OK, "/sdcard/DCIM/gone.jpg"));
		assertEquals(Color.WHITE, open(FingerPaintActivity.class, gone).canvas.bitmap().getPixel(w / 2, h / 2));
	}

	@Test
	public void launchExtrasSetTitleOrientationButtonsAndAds() {
		// By default, the launcher's intent keeps the title bar, requests no orientation, and
		// shows save, share and the ad.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity launcher = AppDriver.startApp();
		launcher.findViewById(R.id.LauncherButtonWhiteCanvas).performClick();
		Intent paint = nextStarted(launcher);
		FingerPaintActivity shown = open(FingerPaintActivity.class, paint);
		assertTrue(shown.getActionBar() != null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, shown.getRequestedOrientation());
		for (int id : new int[] { R.id.ButtonSave, R.id.ButtonShare, R.id.ad })
			assertEquals(View.VISIBLE, shown.findViewById(id).getVisibility());

		// The same intent with each extra turned the other way must remove the action bar, lock
		// landscape and set the three views to GONE, so they take no layout space.
		paint.putExtra("com.velvovio.fingerpaint.library.showtitle", false)
				.putExtra("com.velvovio.fingerpaint.library.landscapeonly", true)
				.putExtra("com.velvovio.fingerpaint.library.showsave", false)
				.putExtra("com.velvovio.fingerpaint.library.showshare", false)
				.putExtra("com.velvovio.fingerpaint.library.showads", false);
		FingerPaintActivity hidden = open(FingerPaintActivity.class, paint);
		assertNull(hidden.getActionBar());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, hidden.getRequestedOrientation());
		for (int id : new int[] { R.id.ButtonSave, R.id.ButtonShare, R.id.ad })
			assertEquals(View.GONE, hidden.findViewById(id).getVisibility());
	}
}
