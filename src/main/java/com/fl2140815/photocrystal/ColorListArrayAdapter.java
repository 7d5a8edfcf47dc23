package com.fl2140815.photocrystal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each colour entry, in the spinner and in its drop-down, on its own colour with its name in
 * black or white, whichever reads better on it. An entry of colour 0, the "Select Color" prompt,
 * keeps the row's own text colours.
 */
public class ColorListArrayAdapter extends ArrayAdapter<ColorItem> {

	public ColorListArrayAdapter(Context context, int resource, ArrayList<ColorItem> values) {
		super(context, resource, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showColor(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showColor(position, super.getDropDownView(position, convertView, parent));
	}

	private View showColor(int position, View view) {
		TextView textView = (TextView) view;
		// A row may be reused, so its own text colours are kept for the prompt.
		if (textView.getTag() == null) textView.setTag(textView.getTextColors());
		int color = getItem(position).getColorInt();
		textView.setBackgroundColor(color);
		if (Color.alpha(color) == 0) {
			textView.setTextColor((ColorStateList) textView.getTag());
		} else {
			textView.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
		}
		return view;
	}
}
