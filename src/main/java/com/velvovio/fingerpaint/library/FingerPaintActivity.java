/*
 * Painting screen: a TouchCanvas under an optional overlay image, with side buttons that toggle a
 * color palette and a sticker panel, pick the eraser, save, share, and clear after a yes/no
 * dialog. onCreate reads the launch intent for window options, canvas color, a background image
 * path, the overlay drawable and a phrase sound. onStart plays that sound, and onPause and onStop
 * release it. Palette and sticker picks return through onColorSelected and onStickerSelected.
 * Saving renders the on-screen layout into a JPEG on external storage, or into the internal media
 * store when none is mounted; share reuses the saved file.
 */
package com.velvovio.fingerpaint.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvovio.soundlibrary.SimpleMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

public class FingerPaintActivity extends Activity implements ColorSelectedHandler, StickerSelectedHandler  {	
	TouchCanvas canvas;
	ImageView overlayView;
	ImageView paletteButton;
	View eraserButton;
	ImageView stickerButton;
	View paletteView;
	View stickerView;

	private static final int DIALOG_YES_NO_MESSAGE = 1;
	SimpleMediaPlayer media = null;
	/**
	 * Raw resource to play on start; -1 means the launch intent named none.
	 */
	int	soundid = -1;

	PaletteClickHandler paletteClickHandler = new PaletteClickHandler();
	StickerClickHandler stickerClickHandler = new StickerClickHandler();
	
    Animation mMenuInAnimation;
    
    View ads = null;

    /**
     * True only in the MEDIA_MOUNTED state, so read-only or removed storage counts as unavailable
     * and saving falls back to the media store.
     */
    public static boolean isSdCardAvailable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /** Called when the activity is first created.  */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = this.getIntent();
        if (i.getBooleanExtra("com.velvovio.fingerpaint.library.landscapeonly", false))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // The title bar stays unless the caller passes false. The feature must be requested before
        // setContentView, which is why this step comes first.
        if (!i.getBooleanExtra("com.velvovio.fingerpaint.library.showtitle", true))
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.main);
    
        // setSystemUiVisibility exists only from Honeycomb (API 11), so older devices skip the
        // low-profile status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	View layout = findViewById(R.id.MainLayout);
        	layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        // Setup view references
        canvas = (TouchCanvas)this.findViewById(R.id.TouchCanvas);
        paletteButton = (ImageView)this.findViewById(R.id.ButtonPalette);
        // These listeners use paletteView, stickerView, eraserButton and mMenuInAnimation, which
        // are assigned later in onCreate. This works because clicks cannot arrive before onCreate
        // returns.
        paletteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggle: opening the palette closes the sticker panel, highlights this button and
				// resets the other two to the plain sidebar color.
				if (paletteView.getVisibility() == View.INVISIBLE)
				{
					paletteView.startAnimation(mMenuInAnimation);					
					paletteView.setVisibility(View.VISIBLE);
					stickerView.setVisibility(View.INVISIBLE);
					paletteButton.setBackgroundResource(R.drawable.sidebar_button_active);
					stickerButton.setBackgroundColor(0xFFE6C5A2);
					eraserButton.setBackgroundColor(0xFFE6C5A2);
				} 
				else
				{
					paletteView.setVisibility(View.INVISIBLE);
				}
				canvas.mPenActive = true; // always turn on the pen if it's not already on
			}
		});
        
        eraserButton = this.findViewById(R.id.ButtonEraser);
        // The eraser has no mode of its own: it sends the canvas background color through
        // onColorSelected, which also hides the palette, and then closes both panels.
        eraserButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onColorSelected(canvas.mCanvasColor);
				eraserButton.setBackgroundResource(R.drawable.sidebar_button_active);
				paletteButton.setBackgroundColor(0xFFE6C5A2);
				stickerButton.setBackgroundColor(0xFFE6C5A2);
				paletteView.setVisibility(View.INVISIBLE);
				stickerView.setVisibility(View.INVISIBLE);
				canvas.mPenActive = true; // always turn on the pen if it's not already on
			}
		});
        
        stickerButton = (ImageView)this.findViewById(R.id.ButtonSticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the palette, opening the sticker panel leaves mPenActive alone; the pen
				// goes off only once a sticker is chosen in onStickerSelected.
				if (stickerView.getVisibility() == View.INVISIBLE)
				{
					stickerView.startAnimation(mMenuInAnimation);					
					stickerView.setVisibility(View.VISIBLE);
					paletteView.setVisibility(View.INVISIBLE);
					stickerButton.setBackgroundResource(R.drawable.sidebar_button_active);
					eraserButton.setBackgroundColor(0xFFE6C5A2);
					paletteButton.setBackgroundColor(0xFFE6C5A2);
				} 
				else
				{
					stickerView.setVisibility(View.INVISIBLE);
				}
			}
		});
        
        findViewById(R.id.ButtonSave).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				saveImageToSdCard(true);
			}});

        findViewById(R.id.ButtonShare).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Saves without a toast. A failed save still shows one and sets mBitmapSavePath to
				// null, which skips the share.
				saveImageToSdCard(false);
				if (mBitmapSavePath != null)
				{
					// With storage mounted, getFilePath reuses mBitmapSavePath and so returns the
					// file just written.
					String path = getFilePath();				
					File media = new File(path);
		            Intent share = new Intent(Intent.ACTION_SEND);
		            share.setType("image/jpeg");
		            share.putExtra(Intent.EXTRA_TEXT, "\n\nMade with Finger Paint on my Android device.");
		            share.putExtra(Intent.EXTRA_SUBJECT, "A Picture For You ...");
		            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
		            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            startActivity(Intent.createChooser(share, "Share Using ..."));
				}
			}});

        findViewById(R.id.ButtonClear).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog routes to onCreateDialog with this id; the Activity builds the dialog
				// once and reuses it on later taps.
				showDialog(DIALOG_YES_NO_MESSAGE);
			}});
        
        paletteView = this.findViewById(R.id.ViewPalette);
        paletteView.setVisibility(View.INVISIBLE);
        
        // Both panels start hidden; each handler wires its own child views and reports picks back
        // to this activity.
        paletteClickHandler.setupListeners(paletteView);
        paletteClickHandler.setColorSelectedHandler(this);
        
        stickerView = this.findViewById(R.id.ViewStickers);
        stickerView.setVisibility(View.INVISIBLE);
        
        stickerClickHandler.setupListeners(stickerView);
        stickerClickHandler.setStickerSelectedHandler(this);

        // Setup animation
        mMenuInAnimation = AnimationUtils.loadAnimation(this, R.anim.menuin);
        
        ads = findViewById(R.id.ad);
        
        // Handle arguments
        Bundle bundle = getIntent().getExtras();

        // Check for canvas color from intent argument
        if (i.hasExtra("color"))
        	canvas.mCanvasColor = bundle.getInt("color");
        
        // Check for bitmap from intent argument
        if (i.hasExtra("image"))
        	canvas.mBitmapPath = bundle.getString("image");

        // Check for overlay from intent
        overlayView = (ImageView)findViewById(R.id.ViewImageOverlay);
        // -1 is the default when no overlay was passed; the overlay view then keeps whatever its
        // layout sets.
        int overlayid = i.getIntExtra("com.velvovio.fingerpaint.library.overlayid", -1);
        if (overlayid != -1)
        	overlayView.setImageResource(overlayid);

        soundid = i.getIntExtra("com.velvovio.soundlibrary.phrasefactory", -1);
        
        // Created even when no sound is set, so onPause and onStop always have a player to kill.
        media = new SimpleMediaPlayer(this);
   }

    /**
     * Shared by the palette handler and the eraser button; either way, the palette panel is hidden
     * afterwards.
     */
    public void onColorSelected(int color) {
    	canvas.setPaintColor(color);
		paletteView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only the clear prompt is known, and any other id yields null. "Yes" wipes the canvas;
        // "No" just lets the dialog dismiss.
        switch(id) {
        case DIALOG_YES_NO_MESSAGE:
            dialog = new AlertDialog.Builder(this)
                .setTitle("Clear The Entire Drawing?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	canvas.clear();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Sound stops as soon as the screen loses focus, not only when it is hidden.
    	media.killMedia();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	View save = findViewById(R.id.ButtonSave);
    	View share = findViewById(R.id.ButtonShare);
    	
    	if (isSdCardAvailable())
    		share.setVisibility(View.VISIBLE);
    	else
    		share.setVisibility(View.GONE);
    	save.setVisibility(View.VISIBLE);
    	Intent i = getIntent();
    	// Visibility is recomputed from the launch intent on every resume. Save defaults to shown,
    	// share to shown while an SD card is mounted.
    	if (!i.getBooleanExtra("com.velvovio.fingerpaint.library.showsave", true))
    		save.setVisibility(View.GONE);
    	if (!i.getBooleanExtra("com.velvovio.fingerpaint.library.showshare", true))
    		share.setVisibility(View.GONE);

		// Ads are hidden when the flag is false; when it is true, their visibility is left as the
		// layout set it.
		if (!i.getBooleanExtra("com.velvovio.fingerpaint.library.showads", false) && ads != null)
			ads.setVisibility(View.GONE);        	    	
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	// A fresh player replays the phrase each time the screen becomes visible again, for
    	// example after the app returns from the background.
    	if (soundid != -1) {
    		media = new SimpleMediaPlayer(this);
    		media.playResource(soundid);
    	}    	
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	media.killMedia();
    }
    
    /**
     * Base name of the save file, set once per activity instance so repeated saves overwrite one
     * file; reset to null after a failed save.
     */
    public String mBitmapSavePath = null;
    
    private String getFilePath()
    {
    	if (mBitmapSavePath == null)
    	{
        	// Assign a new save path
    		Date d = new Date();
    		// Milliseconds from Date.getTime, so a value of 123456 gives the path
    		// <external>/FingerPaint/123456.jpg.
    		mBitmapSavePath = "" + d.getTime();
    	}
    		
    	// Without mounted storage, the name is still assigned but unused, and the path is a fixed
    	// share.jpg in the app cache.
    	if (isSdCardAvailable())
    		return Environment.getExternalStorageDirectory().toString() + "/FingerPaint/" + mBitmapSavePath + ".jpg";
    	else
    		return getBaseContext().getCacheDir().getAbsolutePath() + "/share.jpg";
    }
    
	public void onStickerSelected(int drawable) {
		// The decoded bitmap is held by the canvas and also shown on the sticker button as the
		// current choice. With the pen off, only a later palette or eraser tap turns it back on.
		canvas.mSticker = BitmapFactory.decodeResource(this.getResources(), drawable);
		canvas.mPenActive = false;
        stickerButton.setImageBitmap(canvas.mSticker);
		stickerView.setVisibility(View.INVISIBLE);
	}

	private void saveToInternalStorage() {
		ContentValues v = new ContentValues(3);
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "Finger Paint");
        v.put(MediaStore.Images.Media.DESCRIPTION, "A Finger Paint Creation");
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		
		ContentResolver resolver = getContentResolver();
		String message = null;
		try {
			// Inserts a row in the internal media store and writes the JPEG through the returned
			// Uri. Any exception from insert to compress shows the failure string.
			Uri uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, v);
			// Renders relativeLayout2 and everything drawn inside it, not just the canvas bitmap,
			// into a new bitmap with the canvas bitmap's size and config.
			Bitmap original = Bitmap.createBitmap(canvas.bitmap().getWidth(), canvas.bitmap().getHeight(),
			        canvas.bitmap().getConfig());
			Canvas c = new Canvas( original );
			View view = findViewById(R.id.relativeLayout2);
		    view.draw(c);
			
			OutputStream imageOut = resolver.openOutputStream(uri);
			original.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);//compress to JPEG with 100% quality
			imageOut.close();
			original.recycle();
			MediaScannerConnection.scanFile(getBaseContext(), new String[] { uri.getPath() }, null, null);
			message = getString(R.string.save_mediagallery_success);
		} catch (Exception e) {
			message = getString(R.string.save_mediagallery_failure);
		}
		
		// This path always shows its toast, regardless of the show_toast argument of
		// saveImageToSdCard.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	private void saveImageToSdCard(boolean show_toast)
	{
		if (!isSdCardAvailable())
		{
			saveToInternalStorage();
			return;
		}
		String message = null;
		try {
			// The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream
			// below throws and the catch reports failure.
			File folder = new File(Environment.getExternalStorageDirectory().toString() + "/FingerPaint/");
			folder.mkdirs();
			
			String path = getFilePath();
			File file = new File(path);
			FileOutputStream fOut = new FileOutputStream(file);
	
			// Same layout capture as saveToInternalStorage, compressed at JPEG quality 100.
			Bitmap original = Bitmap.createBitmap(canvas.bitmap().getWidth(), canvas.bitmap().getHeight(),
			        canvas.bitmap().getConfig());
			Canvas c = new Canvas( original );
			View view = findViewById(R.id.relativeLayout2);
		    view.draw(c);

			original.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	
			fOut.flush();
			fOut.close();
			original.recycle();
			
			MediaScannerConnection.scanFile(getBaseContext(), new String[] { file.getPath() }, null, null);

			
			message = "Your image has been saved to " + file.getAbsolutePath();
		} catch (Exception e) {
			message = "Sorry, the image couldn't be saved :(";
			show_toast = true;
			// Share then sends nothing in place of a missing or partial file.
			mBitmapSavePath = null;
		}
		// The toast is built either way but shown only when requested or after a failure.
		Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
		if (show_toast)
			toast.show();
	}
	
}
