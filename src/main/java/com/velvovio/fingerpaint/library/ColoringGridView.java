/*
 * Grid of coloring pages backed by ColoringItemsAdapter. Tapping a cell opens FingerPaintActivity
 * with that page's overlay drawable and sound, with the title hidden, save and share shown, and no
 * landscape lock. The launching activity sets showads through setShowAds, and the grid copies it
 * into each launch intent.
 */
package com.velvovio.fingerpaint.library;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class ColoringGridView extends GridView {
	ColoringItemsAdapter adapter = null;
	boolean showads = false;
    public ColoringGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        adapter = new ColoringItemsAdapter(context);
        this.setAdapter(adapter);
        
        this.setOnItemClickListener( new OnItemClickListener()
        {
    		@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Reads mList directly because the adapter's getItem returns only the position.
				ColoringItemsAdapter.ColoringItem item = adapter.mList.get(position);
				Intent i = new Intent(getContext(), FingerPaintActivity.class);
				i.putExtra("com.velvovio.fingerpaint.library.landscapeonly", false);
				i.putExtra("com.velvovio.fingerpaint.library.showtitle", false);
				i.putExtra("com.velvovio.fingerpaint.library.showsave", true);
				i.putExtra("com.velvovio.fingerpaint.library.showshare", true);
				i.putExtra("com.velvovio.soundlibrary.phrasefactory", item.sound);
				i.putExtra("com.velvovio.fingerpaint.library.overlayid", item.id);
				i.putExtra("com.velvovio.fingerpaint.library.showads", showads);
				getContext().startActivity(i);
			}			}
        );
    }

	/**
	 * Read at tap time, so the value applies to every later launch.
	 */
	public void setShowAds(boolean show) {
		showads = show;
	}
}
