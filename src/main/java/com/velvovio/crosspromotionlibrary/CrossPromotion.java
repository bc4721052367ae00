/*
 * Pairs a promoted app's package name with the layout resource that the promotion screen inflates
 * for it, both fixed at construction.
 */
package com.velvovio.crosspromotionlibrary;

/**
 * One promotion of another app: its package name, one of CrossPromotionFactory's constants, and
 * the layout that shows it.
 */
public class CrossPromotion {
	public final String packageName;
	public final int layout;

	public CrossPromotion(String packageName, int layout) {
		this.packageName = packageName;
		this.layout = layout;
	}
}
