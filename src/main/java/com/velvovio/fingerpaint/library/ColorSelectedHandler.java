/*
 * Callback through which a palette reports the color the user picked.
 */
package com.velvovio.fingerpaint.library;

public interface ColorSelectedHandler {
	public void onColorSelected(int color);
}
