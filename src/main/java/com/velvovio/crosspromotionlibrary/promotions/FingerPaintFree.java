/*
 * Promotion entry that binds the factory's finger paint package constant to the fingerpaintfree
 * layout resource.
 */
package com.velvovio.crosspromotionlibrary.promotions;

import android.content.Context;

import com.velvovio.crosspromotionlibrary.CrossPromotion;
import com.velvovio.crosspromotionlibrary.CrossPromotionFactory;
import com.velvovio.crosspromotionlibrary.R;

public class FingerPaintFree extends CrossPromotion {
	public FingerPaintFree(Context c) {
		super(CrossPromotionFactory.COM_VELVOVIO_FINGERPAINTFREE, R.layout.fingerpaintfree);
	}
}
