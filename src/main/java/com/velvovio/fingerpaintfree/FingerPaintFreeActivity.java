package com.velvovio.fingerpaintfree;

import android.content.Intent;
import android.os.Bundle;

import com.velvovio.crosspromotionlibrary.CrossPromotionActivity;
import com.velvovio.fingerpaint.library.FingerPaintLauncherActivity;

public class FingerPaintFreeActivity extends FingerPaintLauncherActivity{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
	
		// Opens the cross-promotion screen on each start, but not when a rotation or other
		// configuration change recreates the activity.
		Intent i = new Intent(this, CrossPromotionActivity.class);
		i.putExtra("com.velvovio.crosspromotionlibrary.testing", false);
		
		if (savedInstanceState == null)
			startActivity(i);
	}

	@Override
	public String marketPath() {
		return "https://play.google.com/store/apps/details?id=com.velvovio.fingerpaintfree";
	}

	@Override
	public boolean showAds() {
		return true;
	}
}
