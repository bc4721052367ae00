/*
 * Static accessors for the raw resource ids of the ten coloring page phrases. These are the same
 * ids ColoringItemsAdapter pairs with each overlay: page1 with overlay_1, and so on up to page10.
 */
package com.velvovio.fingerpaint.library;

public class ColoringPhraseFactory {
	public static int page1() { return R.raw.phrase_color_page1; }
	public static int page2() { return R.raw.phrase_color_page2; }
	public static int page3() { return R.raw.phrase_color_page3; }
	public static int page4() { return R.raw.phrase_color_page4; }
	public static int page5() { return R.raw.phrase_color_page5; }
	public static int page6() { return R.raw.phrase_color_page6; }
	public static int page7() { return R.raw.phrase_color_page7; }
	public static int page8() { return R.raw.phrase_color_page8; }
	public static int page9() { return R.raw.phrase_color_page9; }
	public static int page10() { return R.raw.phrase_color_page10; }
}
