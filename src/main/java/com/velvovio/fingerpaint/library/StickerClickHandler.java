/*
 * Maps each sticker button's view id to a drawable resource id and passes the drawable of a
 * clicked button to a registered StickerSelectedHandler. setupListeners registers this single
 * object on every mapped button found under the given view, and onClick then resolves the clicked
 * view's id through the same map. Clicks that arrive before a handler is set, or from views whose
 * id is not mapped, are dropped without effect.
 */
package com.velvovio.fingerpaint.library;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StickerClickHandler implements View.OnClickListener
{
	/**
	 * Maps a button id to an R.drawable id, one entry per sticker, and is fixed after
	 * construction.
	 */
	Map<Integer,Integer> mStickers = new HashMap<Integer, Integer>();
	StickerSelectedHandler handler = null;
	public StickerClickHandler()
	{
		mStickers.put(R.id.Button_Sticker_001, R.drawable.sticker_001);
		mStickers.put(R.id.Button_Sticker_002, R.drawable.sticker_002);
		mStickers.put(R.id.Button_Sticker_003, R.drawable.sticker_003);
		mStickers.put(R.id.Button_Sticker_004, R.drawable.sticker_004);
		mStickers.put(R.id.Button_Sticker_005, R.drawable.sticker_005);
		mStickers.put(R.id.Button_Sticker_006, R.drawable.sticker_006);
		mStickers.put(R.id.Button_Sticker_007, R.drawable.sticker_007);
		mStickers.put(R.id.Button_Sticker_008, R.drawable.sticker_008);
		mStickers.put(R.id.Button_Sticker_009, R.drawable.sticker_009);
		mStickers.put(R.id.Button_Sticker_010, R.drawable.sticker_010);
		mStickers.put(R.id.Button_Sticker_011, R.drawable.sticker_011);
		mStickers.put(R.id.Button_Sticker_012, R.drawable.sticker_012);
		mStickers.put(R.id.Button_Sticker_013, R.drawable.sticker_013);
		mStickers.put(R.id.Button_Sticker_014, R.drawable.sticker_014);
		mStickers.put(R.id.Button_Sticker_015, R.drawable.sticker_015);
		mStickers.put(R.id.Button_Sticker_016, R.drawable.sticker_016);
		mStickers.put(R.id.Button_Sticker_017, R.drawable.sticker_017);
		mStickers.put(R.id.Button_Sticker_018, R.drawable.sticker_018);
		mStickers.put(R.id.Button_Sticker_019, R.drawable.sticker_019);
		mStickers.put(R.id.Button_Sticker_020, R.drawable.sticker_020);
		mStickers.put(R.id.Button_Sticker_021, R.drawable.sticker_021);
		mStickers.put(R.id.Button_Sticker_022, R.drawable.sticker_022);
		mStickers.put(R.id.Button_Sticker_023, R.drawable.sticker_023);
		mStickers.put(R.id.Button_Sticker_024, R.drawable.sticker_024);
		mStickers.put(R.id.Button_Sticker_025, R.drawable.sticker_025);
	}
	
	/**
	 * Each mapped id must be present in stickerView, because an absent one yields null from
	 * findViewById and the call throws.
	 */
	public void setupListeners(View stickerView)
	{
		for (Integer key : mStickers.keySet())
		{
			stickerView.findViewById(key).setOnClickListener(this);
		}
		
	}
	public void setStickerSelectedHandler(StickerSelectedHandler h) { handler = h; }
	
	@Override
	public void onClick(View view)
	{
		// Checking containsKey first keeps get from returning null, which would fail when unboxed
		// to the int parameter.
		if (handler != null && mStickers.containsKey(view.getId()))
		{
			handler.onStickerSelected(mStickers.get(view.getId()));
		}
	}

}
