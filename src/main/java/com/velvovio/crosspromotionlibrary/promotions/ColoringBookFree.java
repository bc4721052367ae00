/*
 * Promotion entry that binds the factory's coloring book package constant to the coloringbookfree
 * layout resource.
 */
package com.velvovio.crosspromotionlibrary.promotions;

import android.content.Context;

import com.velvovio.crosspromotionlibrary.CrossPromotion;
import com.velvovio.crosspromotionlibrary.CrossPromotionFactory;
import com.velvovio.crosspromotionlibrary.R;

public class ColoringBookFree extends CrossPromotion {
	public ColoringBookFree(Context c) {
		super(CrossPromotionFactory.COM_VELVOVIO_THECOLORINGBOOK, R.layout.coloringbookfree);
	}
}
