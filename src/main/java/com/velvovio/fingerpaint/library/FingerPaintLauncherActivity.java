/*
 * Start screen that opens FingerPaintActivity on a white or black canvas or on an image picked
 * through a content chooser, or opens the coloring book. Every launch carries the showAds() value
 * as the showads extra. A picked image returns through onActivityResult, where getPath turns its
 * Uri into a file path for the canvas. marketPath and showAds are public instance methods, so a
 * subclass can change the store link and ad setting used by every button.
 */
package com.velvovio.fingerpaint.library;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;

public class FingerPaintLauncherActivity extends Activity {
	
	View ads = null;
	
	public String marketPath() { return "https://play.google.com/store/apps/details?id=com.velvovio.fingerpaint"; }
	public boolean showAds() { return false; }
	
	/**
	 * Request code that matches chooser results in onActivityResult.
	 */
	private static final int SELECT_PICTURE = 0;
	
	/**
	 * Reads the DATA column of the first row; null where the provider gives no row or no such column.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    if (cursor == null || !cursor.moveToFirst())
	    	return null;
	    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    return column_index < 0 ? null : cursor.getString(column_index);
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Cancelled picks and other request codes are ignored. A Uri without a DATA path still
	    // launches, with a null image extra on a white canvas.
	    if (resultCode == RESULT_OK) {
	        if (requestCode == SELECT_PICTURE && data != null) {
	            Uri selectedImageUri = data.getData();
	            String selectedImagePath = getPath(selectedImageUri);
	            Intent i = new Intent(this, FingerPaintActivity.class);
				// Same white-canvas start as the white button, plus the picked file's path.
				i.putExtra("color", Color.WHITE);
				i.putExtra("image", selectedImagePath);
				i.putExtra("com.velvovio.fingerpaint.library.showads", showAds());
				
				startActivity(i);
	        }
	    }
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	View layout = findViewById(R.id.MainLayout);
        	layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        findViewById(R.id.LauncherButtonWhiteCanvas).setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				Intent i = new Intent(FingerPaintLauncherActivity.this, FingerPaintActivity.class);
				i.putExtra("color", Color.WHITE);
				i.putExtra("com.velvovio.fingerpaint.library.showads", showAds());
				startActivity(i);
			}});

        findViewById(R.id.LauncherButtonBlackCanvas).setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				Intent i = new Intent(FingerPaintLauncherActivity.this, FingerPaintActivity.class);
				i.putExtra("color", Color.BLACK);
				i.putExtra("com.velvovio.fingerpaint.library.showads", showAds());				
				startActivity(i);
			}});

        findViewById(R.id.LauncherButtonGallery).setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
		        // ACTION_GET_CONTENT for any image type; the chooser's result comes back with
		        // SELECT_PICTURE.
		        Intent intent = new Intent();
		        intent.setType("image/*");
		        intent.setAction(Intent.ACTION_GET_CONTENT);
		        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);				
			}});

        findViewById(R.id.LauncherButtonColoringBook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent i = new Intent(FingerPaintLauncherActivity.this, ColoringBookLauncherActivity.class);
				i.putExtra("com.velvovio.fingerpaint.library.showads", showAds());
	            startActivity(i);
			}});
        
        findViewById(R.id.ButtonFacebook).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				String url = "http://social.example/pages/studio/1000000000";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}});

        findViewById(R.id.ButtonLikeItRateIt).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				String url = marketPath();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}});

        // The rate button pulses with the scaleinout animation and is removed entirely when
        // marketPath returns an empty string.
        findViewById(R.id.ButtonLikeItRateIt).startAnimation(AnimationUtils.loadAnimation(this, R.anim.scaleinout));
        if (marketPath().compareTo("") == 0)
        	findViewById(R.id.ButtonLikeItRateIt).setVisibility(View.GONE);
        
        ads = findViewById(R.id.ad);
        // Layouts without an ad view are allowed; the setting is then simply not applied here.
        if (ads != null)
        	ads.setVisibility( (showAds()) ? View.VISIBLE : View.GONE);
   }
}
