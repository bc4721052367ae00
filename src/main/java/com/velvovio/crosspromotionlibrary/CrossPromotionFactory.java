/*
 * Builds a fixed list of cross-promotion entries from an Android Context when constructed, then
 * hands that same list to callers.
 */
package com.velvovio.crosspromotionlibrary;

import android.content.Context;

import com.velvovio.crosspromotionlibrary.promotions.ColoringBookFree;
import com.velvovio.crosspromotionlibrary.promotions.FingerPaintFree;

import java.util.Vector;

public class CrossPromotionFactory {

	/**
	 * Filled only in the constructor; list() returns this Vector itself, so callers' changes alter
	 * the factory's contents.
	 */
	Vector<CrossPromotion> list = new Vector<CrossPromotion>();

	public static final String COM_VELVOVIO_FINGERPAINTFREE = "com.velvovio.fingerpaintfree";
	public static final String COM_VELVOVIO_THECOLORINGBOOK = "com.velvovio.thecoloringbook";
	public static final String COM_VELVOVIO_COUNTINGFREE = "com.velvovio.counting";
	public static final String COM_VELVOVIO_KIDSPUZZLEGAMEFREE = "com.velvovio.kidsshapepuzzle";

	public CrossPromotionFactory( Context c ) { 
		// Insertion order is the order callers see: finger paint first, coloring book second.
		list.add( new FingerPaintFree( c ) );
		list.add( new ColoringBookFree( c ) );

	}

	public Vector<CrossPromotion> list() { 

		return list;

	}

}
