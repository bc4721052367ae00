/*
 * A finger-painting view that keeps an off-screen ARGB bitmap the size of the view and draws it in
 * onDraw. Touch strokes build a Path that is shown live over the bitmap and committed into it on
 * release; with the pen off, touches stamp mSticker centred on the touch point instead. clear()
 * fills the bitmap with mCanvasColor and, when mBitmapPath is set, draws that image subsampled,
 * EXIF-rotated and centred. onSizeChanged creates mCanvas, so it must run before clear() or any
 * touch.
 */
package com.velvovio.fingerpaint.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

public class TouchCanvas extends View{
	
	/**
	 * Image file drawn as a backdrop by clear(); null gives a plain colour fill.
	 */
	public String mBitmapPath = null;
	private Bitmap mBitmap = null;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private Paint mPaint;
	public int mCanvasColor = Color.WHITE;
	public Bitmap mSticker = null;
	public boolean mPenActive = true;
	
	public Bitmap bitmap(){
		return mBitmap;
	}
	
	public void clear(){
		
		Paint paint = new Paint();
		paint.setColor(mCanvasColor);
		int width = mCanvas.getWidth();
		int height = mCanvas.getHeight();
		mCanvas.drawRect(0, 0, width, height, paint);
		
		if(mBitmapPath != null){
			
			// Read the image bounds first so it can be subsampled to fit the canvas
			BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inPreferredConfig = Bitmap.Config.RGB_565;
		    o.inDither = true;
		    o.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(mBitmapPath,o);
		    
		    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
			try {
				ExifInterface exif = new ExifInterface (mBitmapPath);
			    orientation = exif.getAttributeInt (ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e) {
			}
		    
		    // A quarter-turn image ends up rotated, so its fit limits are the canvas dimensions
		    // swapped.
		    if(orientation == ExifInterface.ORIENTATION_ROTATE_270 || orientation == ExifInterface.ORIENTATION_ROTATE_90){
		    	width = mCanvas.getHeight();
		    	height = mCanvas.getWidth();
		    }
		    
		    // Smallest whole divisor that fits the image, e.g. 4000x3000 into 1080x1920: 4000/3 =
		    // 1333 is still too wide, 4000/4 = 1000 fits, so scale is 4 and the target is
		    // 1000x750.
		    int scale = 1;
		    if (o.outWidth > width || o.outHeight > height) {
		        while ((o.outWidth/(1.0f*scale)) > width || (o.outHeight/(1.0f*scale)) > height){
		             scale++;
		        }
		    }
		    
		    // Restore the real canvas size, which the centring below needs.
		    width = mCanvas.getWidth();
			height = mCanvas.getHeight();
		    
			float bitmapWidth = o.outWidth/(1.0f*scale);
			float bitmapHeight = o.outHeight/(1.0f*scale);
			
			o.inJustDecodeBounds = false;
			o.inSampleSize = scale;
			
			Bitmap tempBitmap = BitmapFactory.decodeFile(mBitmapPath, o);
			// A missing or unreadable file leaves the plain canvas.
			if (tempBitmap == null) {
				invalidate();
				return;
			}
			
			// A failed EXIF read leaves orientation undefined, so this branch still runs, with angle 0.
			if(ExifInterface.ORIENTATION_NORMAL != orientation){
				 
				float angle = 0;	
				
				if(ExifInterface.ORIENTATION_ROTATE_90 == orientation)
					angle = 90;
				
				if (ExifInterface.ORIENTATION_ROTATE_180 == orientation)
					angle = 180;
				
				if (ExifInterface.ORIENTATION_ROTATE_270 == orientation)
					angle = 270;
			
		        Matrix mat = new Matrix();
				mat.preRotate(angle, o.outWidth/2, o.outHeight/2);
				mat.preScale(bitmapHeight/o.outHeight, bitmapWidth/o.outWidth);
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), mat, true);				
			} else
				// A decoder may round inSampleSize down to a power of two; this brings it to the computed size.
				tempBitmap = Bitmap.createScaledBitmap(tempBitmap, Math.max(1, (int) bitmapWidth), Math.max(1, (int) bitmapHeight), true);
			
			mCanvas.drawBitmap(tempBitmap, width/2.0f - tempBitmap.getWidth()/2.0f, height/2.0f - tempBitmap.getHeight()/2.0f, mBitmapPaint);	
			// The pixels are already copied into mBitmap, so the temporary bitmap's memory is
			// released at once.
			tempBitmap.recycle();
			
		}
		
		invalidate();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh){
		
		super.onSizeChanged(width, height, oldw, oldh);
				
		// Resizing discards the old drawing; clear() below repaints the new buffer from scratch.
		if(mBitmap != null)
			mBitmap.recycle();
		
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);

		clear();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
			
		// Committed strokes come first, then the stroke still in progress on top.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);
	}

	public TouchCanvas(Context context) {
		this(context, null);
	}

	public TouchCanvas(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// Default stroke is this colour, 20 pixels wide with round joins and caps, until
		// setPaintColor changes it.
		mPaint.setColor(0xFFEE204D);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(20);
	}
	
	public void setPaintColor(int color) {
		mPaint.setColor(color);
	}

	private float mX, mY;
	/**
	 * dx and dy are absolute values, so they are never below -1 and every move event adds a
	 * segment.
	 */
	private static final float TOUCH_TOLERANCE = -1;

	private void touch_start(float x, float y) {
		
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		
		Log.d("FingerPaint","Touched");
	}
	
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point becomes the control point and the midpoint the end, e.g. mX = 0
			// and x = 10 ends the curve at 5, which smooths the jagged touch samples.
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
		}
	}
	
	private void touch_up() {
		// Joins the path from the last midpoint to the final touch point so the stroke reaches
		// where the finger lifted.
		mPath.lineTo(mX, mY);

		mCanvas.drawPath(mPath, mPaint);

		// Reset so onDraw does not draw the committed stroke a second time.
		mPath.reset();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		if(mPenActive){
			
			switch (event.getAction()) {
			
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
			
		}else{
			
			// Every action, including each move, stamps the sticker, so dragging leaves a trail of
			// copies.
			if(mSticker != null){
				mCanvas.drawBitmap(mSticker, x-mSticker.getWidth()/2.0f, y-mSticker.getHeight()/2.0f, mBitmapPaint);
				invalidate();
			}
		}
		
		// Consuming the event keeps the following move and up events coming to this view.
		return true;
	}
}
