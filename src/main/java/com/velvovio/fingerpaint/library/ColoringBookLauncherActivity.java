/*
 * Shows the coloring book page and passes the launch intent's showads flag (false when absent) to
 * both the ad view and the page grid. The grid then forwards the same setting to each painting it
 * opens.
 */
package com.velvovio.fingerpaint.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ColoringBookLauncherActivity extends Activity {
	View ads = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coloringbook);
        
        Intent intent = this.getIntent();
        
        ads = findViewById(R.id.ad);
        if (ads != null)
        	ads.setVisibility( (intent.getBooleanExtra("com.velvovio.fingerpaint.library.showads", false)) ? View.VISIBLE : View.GONE);

		ColoringGridView grid = (ColoringGridView)findViewById(R.id.ColoringGridView1);
		if (grid != null)
			grid.setShowAds(intent.getBooleanExtra("com.velvovio.fingerpaint.library.showads", false));        
    }
}
