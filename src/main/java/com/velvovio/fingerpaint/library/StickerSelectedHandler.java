/*
 * Callback that receives the drawable resource id of the chosen sticker.
 */
package com.velvovio.fingerpaint.library;

public interface StickerSelectedHandler {
	void onStickerSelected(int stickerDrawResource);
}
