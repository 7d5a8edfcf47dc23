package com.fl2140815.photocrystal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's rows side by side in a row that scrolls sideways. A tap on row i of the font
 * list (list type 3) sets font i in the text screen.
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout row;
	private int listType;
	private AddTextActivity addTextActivity;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setAddTextActivity(AddTextActivity addTextActivity) {
		this.addTextActivity = addTextActivity;
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, row);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listType == 3) addTextActivity.changeFont(position);
				}
			});
			row.addView(view);
		}
	}
}
