/*
 * Maps each palette button's view id to a fixed colour int and reports the colour of a clicked
 * button to a registered handler. setupListeners attaches this one object as the click listener of
 * every mapped button, and onClick looks the clicked view's id up in the same map. The handler is
 * read only at click time, so it may be set before or after setupListeners.
 */
package com.velvovio.fingerpaint.library;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PaletteClickHandler implements View.OnClickListener
{
	/**
	 * Keys are button view ids and values are packed ARGB colour ints; the map is filled once in
	 * the constructor.
	 */
	Map<Integer,Integer> colors = new HashMap<Integer,Integer>();
	ColorSelectedHandler handler = null;
	
	public PaletteClickHandler()
	{
		colors.put(R.id.Button_Color_001, 0xFF000000);
		colors.put(R.id.Button_Color_002, 0xFF1F75FE);
		colors.put(R.id.Button_Color_003, 0xFFB4674D);
		colors.put(R.id.Button_Color_004, 0xFF1CAC78);
		colors.put(R.id.Button_Color_005, 0xFFFF7538);
		colors.put(R.id.Button_Color_006, 0xFFEE204D);
		colors.put(R.id.Button_Color_007, 0xFF926EAE);
		colors.put(R.id.Button_Color_008, 0xFFFCE883);
		colors.put(R.id.Button_Color_009, 0xFFEA7E5D);
		colors.put(R.id.Button_Color_010, 0xFFFFAACC);
		colors.put(R.id.Button_Color_011, 0xFF9ACEEB);
		colors.put(R.id.Button_Color_012, 0xFFFD7C6E);
		colors.put(R.id.Button_Color_013, 0xFFE7C697);
		colors.put(R.id.Button_Color_014, 0xFF95918C);
		colors.put(R.id.Button_Color_015, 0xFF1164B4);
		colors.put(R.id.Button_Color_016, 0xFFFFFFFF);
		colors.put(R.id.Button_Color_017, 0xFFFFF44F);
		colors.put(R.id.Button_Color_018, 0xFFF664AF);
		colors.put(R.id.Button_Color_019, 0xFFCD4A4C);
		colors.put(R.id.Button_Color_020, 0xFFEDD19C);
		colors.put(R.id.Button_Color_021, 0xFFC8385A);
		colors.put(R.id.Button_Color_022, 0xFFFDBCB4);
		colors.put(R.id.Button_Color_023, 0xFF1A4876);
		colors.put(R.id.Button_Color_024, 0xFFFF5349);
		colors.put(R.id.Button_Color_025, 0xFFE6A8D7);
	}
	
	/**
	 * Every mapped id must exist under palette, because a missing one makes findViewById return
	 * null and the call then throws.
	 */
	public void setupListeners(View palette)
	{
		for (Integer key : colors.keySet())
		{
			palette.findViewById(key).setOnClickListener(this);
		}
	}
	
	public void setColorSelectedHandler(ColorSelectedHandler h) { handler = h; }

	@Override
	public void onClick(View view)
	{
		if (handler != null && colors.containsKey(view.getId()))
		{
			int color = colors.get(view.getId());
			handler.onColorSelected(color);
		}
	}

}
