/*
 * Adapts an array of CustomData into rows inflated from font_list_view, each with its TextView
 * drawn in that entry's font loaded from assets/fonts.
 */
package com.fl2140815.photocrystal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontListArrayAdapter extends ArrayAdapter<CustomData> {

	private LayoutInflater mInflater;
	private int scaleToSizeWidth = 64;

	public FontListArrayAdapter(Context context, CustomData[] values, int sizeWidth) {

		super(context, R.layout.font_list_view, values);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scaleToSizeWidth = sizeWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses convertView when one is passed in. A new Typeface is created from the asset on
		// every bind, and only the typeface is set here, not the row's text.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.font_list_view, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.fontTextView);

		String font = getItem(position).getFontName();
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), 
		        String.format("fonts/%s", font ));
		textView.setTypeface(tf);
		
		return convertView;
	}

}
