/*
 * Wraps a single MediaPlayer. Each playResource call stops and releases the previous player before
 * creating the next, so at most one player is alive at a time.
 */
package com.velvovio.soundlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource at a time, once. A sound that cannot be loaded plays nothing.
 */
public class SimpleMediaPlayer {
	Context mContext;
	MediaPlayer mPlayer = null;

	public SimpleMediaPlayer(Context c) {
		mContext = c;
	}

	public void playResource(int resource) {
		killMedia();
		try {
			mPlayer = MediaPlayer.create(mContext, resource);
		} catch (Resources.NotFoundException e) {
			// A missing or compressed raw resource cannot be opened; MediaPlayer.create lets that through.
		}
		// MediaPlayer.create returns null when the resource cannot be prepared, so start runs only
		// on a player that was built.
		if (mPlayer != null)
			mPlayer.start();
	}

	public void killMedia() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			// Clearing the field makes repeated killMedia calls do nothing and lets playResource
			// start from an empty state.
			mPlayer = null;
		}
	}
}
