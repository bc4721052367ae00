/*
 * Supplies a fixed list of ten coloring pages to a grid. Each entry pairs a label, an overlay
 * drawable and a spoken-phrase raw resource. getView shows the drawable and label for the entry at
 * a given position. The list is built once in the constructor, and ColoringGridView also reads
 * mList directly.
 */
package com.velvovio.fingerpaint.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class ColoringItemsAdapter extends BaseAdapter {
	Context mContext;
	Vector<ColoringItem> mList; 
	
	public ColoringItemsAdapter(Context c) 
	{
		mContext = c;
		mList = new Vector<ColoringItem>();
		mList.add(new ColoringItem("Elephant", R.drawable.overlay_1, R.raw.phrase_color_page1));
		mList.add(new ColoringItem("Pumpkins", R.drawable.overlay_2, R.raw.phrase_color_page2));
		mList.add(new ColoringItem("Butterfly", R.drawable.overlay_3, R.raw.phrase_color_page3));
		mList.add(new ColoringItem("Hot dog", R.drawable.overlay_4, R.raw.phrase_color_page4));
		mList.add(new ColoringItem("Cow", R.drawable.overlay_5, R.raw.phrase_color_page5));
		mList.add(new ColoringItem("Giraffe", R.drawable.overlay_6, R.raw.phrase_color_page6));
		mList.add(new ColoringItem("Fish", R.drawable.overlay_7, R.raw.phrase_color_page7));
		mList.add(new ColoringItem("Ladybug", R.drawable.overlay_8, R.raw.phrase_color_page8));
		mList.add(new ColoringItem("Hot Air Balloons", R.drawable.overlay_9, R.raw.phrase_color_page9));
		mList.add(new ColoringItem("Penguin", R.drawable.overlay_10, R.raw.phrase_color_page10));
	}
	
	public void refresh()
	{
	}
	
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position itself rather than a ColoringItem, so callers that need the entry index
	 * into mList.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled cell keeps its inflated layout; only the image and text are rebound below.
		if (v == null) {
			v = View.inflate(mContext, R.layout.coloringitem, null);
		}
		ImageView IV = (ImageView)v.findViewById(R.id.ColoringItemImage);
		TextView TV = (TextView)v.findViewById(R.id.ColoringItemText);
		ColoringItem pair = mList.get(position);
		IV.setImageResource(pair.id);
		TV.setText(pair.name);
		
		return v;
	}

	class ColoringItem
	{
		public ColoringItem(String itemName, int imageid, int soundid)
		{
			name = itemName;
			id = imageid;
			sound  = soundid;
		}
		
		String name;
		/**
		 * Overlay drawable id, shown in the grid and passed to the painting as overlayid.
		 */
		int id;
		int sound;
	}

}
