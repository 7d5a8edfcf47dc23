package com.fl2140815.photocrystal;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helpers: draws views to bitmaps, reads their pixels and touches them. */
final class Screens {
	private Screens() {
	}

	/** Runs what the main looper has due, layout passes and selection callbacks among them. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color) n++;
		return n;
	}

	/** The bounding box of the pixels of exactly this colour; empty when there are none. */
	static Rect bounds(Bitmap bitmap, int color) {
		Rect r = null;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color) {
					if (r == null) r = new Rect(x, y, x + 1, y + 1);
					r.union(new Rect(x, y, x + 1, y + 1));
				}
		return r == null ? new Rect() : r;
	}

	/**
	 * Sends one touch event to the view. xy holds x, y for each finger down during the event;
	 * index is the finger that goes down or lifts (ignored for DOWN, MOVE and UP).
	 */
	static void touch(View view, int action, int index, float... xy) {
		touch(view, action, index, new int[] { 0, 1 }, xy);
	}

	/** As touch, with the fingers' pointer ids given. */
	static void touch(View view, int action, int index, int[] ids, float... xy) {
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** One finger down at (x0, y0), moved to (x1, y1), lifted. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, 0, x0, y0);
		touch(view, MotionEvent.ACTION_MOVE, 0, x1, y1);
		touch(view, MotionEvent.ACTION_UP, 0, x1, y1);
	}
}
