/*
 * A diagnostic run rather than a check: it asserts nothing. It prints the launched screen's class
 * and the class of each intent the start queued, then renders the launcher's decor view to a PNG
 * file.
 */
package com.velvovio.fingerpaintfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a tap on its icon would, writes the screen to target/start.png and prints each
 * activity that the start opened. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = AppDriver.startApp();
		System.out.println("opened: " + activity.getComponentName().getClassName());
		// Drains the queue until it returns null; each queued intent must name a component, or
		// getClassName throws.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
			System.out.println("opened: " + i.getComponent().getClassName());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so a target folder must exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start.png");
	}
}
