/*
 * Picks one promotion from the factory's list when created, shows its layout and wires three
 * buttons, each of which closes the screen. Turned-down promotions are remembered in private
 * shared preferences, keyed by package name with the value true. The selection loop reads those
 * keys on every later start, so a refusal outlasts the activity. The promotion field stays null
 * until the loop finds a match, and the click handlers read it only after that.
 */
package com.velvovio.crosspromotionlibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the first promotion whose app is not installed and that the user has not turned down. The
 * testing extra shows the first promotion whatever its state. With none to show, it finishes.
 */
public class CrossPromotionActivity extends Activity {
	static final String PREFERENCES = "com.velvovio.crosspromotionlibrary";

	CrossPromotion promotion = null;
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		boolean testing = getIntent().getBooleanExtra("com.velvovio.crosspromotionlibrary.testing", false);

		for (CrossPromotion p : new CrossPromotionFactory(this).list()) {
			// List order sets priority because the first match breaks the loop. With testing set,
			// the first entry is chosen whatever its install or refusal state.
			if (testing || (!isInstalled(p.packageName) && !preferences.getBoolean(p.packageName, false))) {
				promotion = p;
				break;
			}
		}
		if (promotion == null) {
			finish();
			return;
		}
		// Each promotion layout must hold the three button ids used below, or findViewById returns
		// null and setting a listener throws.
		setContentView(promotion.layout);

		findViewById(R.id.ButtonInstallIt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + promotion.packageName));
				startActivity(i);
				finish();
			}});

		findViewById(R.id.ButtonMaybeLater).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});

		// The turned-down promotion's package name is kept as a key, so it is passed over from now on.
		findViewById(R.id.ButtonNoThanks).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit writes synchronously, so the key is stored before finish runs and a start
				// right after already sees it.
				preferences.edit().putBoolean(promotion.packageName, true).commit();
				finish();
			}});
	}

	/**
	 * Relies on getPackageInfo throwing NameNotFoundException for an unknown package; any package
	 * it finds counts as installed.
	 */
	boolean isInstalled(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
