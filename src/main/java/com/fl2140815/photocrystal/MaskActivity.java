package com.fl2140815.photocrystal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The mask editor, opened from the launcher's menu: a MaskboxView as the whole screen, with an
 * options menu item for each of its calls.
 */
public class MaskActivity extends Activity {
	/** Mask covers: opaque, with a transparent hole that shows the photo. */
	static final int[] COVERS = { R.drawable.m1_110_01_01, R.drawable.m1_110_01_02 };

	private MaskboxView maskboxView;
	private int frame = 0;
	private int cover = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		maskboxView = new MaskboxView(this, metrics.widthPixels, metrics.heightPixels);
		// Keeps the view's first cover and sets the ids and fill that changeStyle needs.
		maskboxView.changeFrame(COVERS[0], MainActivity.FRAMES[0][1]);
		setContentView(maskboxView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MainActivity.addItems(menu, MainActivity.PHOTO, MainActivity.STICKER, MainActivity.TEXT,
				MainActivity.MASK, MainActivity.MASK_COVER, MainActivity.FRAME, MainActivity.STYLE,
				MainActivity.PATTERNED_FRAME, MainActivity.DELETE_MODE, MainActivity.MOVE_MODE,
				MainActivity.CLEAR);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MainActivity.PHOTO:
			MainActivity.pickPhoto(this);
			break;
		case MainActivity.STICKER:
			maskboxView.addSticker(R.drawable.sticker_000, MainActivity.STICKER_OBJECT);
			break;
		case MainActivity.TEXT:
			MainActivity.addText(this);
			break;
		case MainActivity.MASK:
			maskboxView.addMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask_000));
			break;
		case MainActivity.MASK_COVER:
			cover = 1 - cover;
			maskboxView.changeMask(COVERS[cover]);
			break;
		case MainActivity.FRAME:
			frame = 1 - frame;
			maskboxView.changeFrame(MainActivity.FRAMES[frame][0], MainActivity.FRAMES[frame][1]);
			break;
		case MainActivity.STYLE:
			maskboxView.changeStyle(R.drawable.pattern_000);
			break;
		case MainActivity.PATTERNED_FRAME:
			// changeCoverFrame keeps the pattern of the last changeStyle, so there must be one.
			if (maskboxView.patternImageID == 0) maskboxView.changeStyle(R.drawable.pattern_000);
			frame = 1 - frame;
			maskboxView.changeCoverFrame(MainActivity.FRAMES[frame][0], MainActivity.FRAMES[frame][1]);
			break;
		case MainActivity.DELETE_MODE:
			maskboxView.setDelMode(1);
			break;
		case MainActivity.MOVE_MODE:
			maskboxView.setDelMode(-1);
			break;
		case MainActivity.CLEAR:
			maskboxView.removeAllObjects();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = MainActivity.resultBitmap(this, requestCode, resultCode, data);
		if (bitmap == null) return;
		if (requestCode == MainActivity.PICK_PHOTO) {
			maskboxView.addScreenObject(bitmap, MainActivity.PHOTO_OBJECT);
		} else {
			maskboxView.addScreenTextObject(bitmap, MainActivity.TEXT_OBJECT);
		}
	}
}
