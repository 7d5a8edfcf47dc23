/*
 * Each MotionEvent handed to update rebuilds a packed list of tracked fingers in slots 0 to
 * pressCount-1. The getters then read that list: moveDelta gives one finger's motion since the
 * last event, and getVector and getPreviousVector give the span between two fingers now and at the
 * event before. Call the getters only after update, and only with slots below getPressCount.
 */
package com.fl2140815.photocrystal;

import android.view.MotionEvent;

/**
 * Follows up to maxPointers fingers by pointer id, in the order they went down, keeping each
 * finger's current and previous position. A finger going down or lifting resets the previous
 * positions of the others to their current ones, so their deltas don't jump.
 */
public class TouchManager {
	private final int maxPointers;
	private final int[] ids;
	private final Vector2D[] points;
	private final Vector2D[] previousPoints;
	private int pressCount = 0;

	public TouchManager(int maxPointers) {
		this.maxPointers = maxPointers;
		ids = new int[maxPointers];
		points = new Vector2D[maxPointers];
		previousPoints = new Vector2D[maxPointers];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			pressCount = 0;
			return;
		}
		if (action == MotionEvent.ACTION_POINTER_UP) {
			int liftedId = event.getPointerId(event.getActionIndex());
			int kept = 0;
			// The lifted finger's slot is dropped and later slots shift down by one, so a finger's
			// slot can change mid-gesture. The survivors' previous points are set to their current
			// ones.
			for (int i = 0; i < pressCount; i++) {
				if (ids[i] != liftedId) {
					ids[kept] = ids[i];
					points[kept] = points[i];
					previousPoints[kept] = points[i];
					kept++;
				}
			}
			pressCount = kept;
			return;
		}
		boolean fingerDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		// A first finger starts a new gesture, so slots left over from an earlier gesture are
		// dropped.
		if (action == MotionEvent.ACTION_DOWN) {
			pressCount = 0;
		}
		for (int i = 0; i < pressCount; i++) {
			int index = event.findPointerIndex(ids[i]);
			// A tracked id missing from this event keeps its old points.
			if (index < 0) continue;
			Vector2D now = new Vector2D(event.getX(index), event.getY(index));
			// When a finger goes down, the others get a zero delta for this event. On a move from
			// (160,160) to (140,190), moveDelta gives (-20,30).
			previousPoints[i] = fingerDown ? now : points[i];
			points[i] = now;
		}
		// Fingers past maxPointers are never tracked. Their later lift matches no slot and only
		// zeroes the others' deltas.
		if (fingerDown && pressCount < maxPointers) {
			int index = event.getActionIndex();
			ids[pressCount] = event.getPointerId(index);
			points[pressCount] = new Vector2D(event.getX(index), event.getY(index));
			previousPoints[pressCount] = points[pressCount];
			pressCount++;
		}
	}

	public int getPressCount() {
		return pressCount;
	}

	public Vector2D getPoint(int index) {
		return points[index];
	}

	public Vector2D getPreviousPoint(int index) {
		return previousPoints[index];
	}

	public Vector2D moveDelta(int index) {
		return new Vector2D(points[index].getX() - previousPoints[index].getX(),
				points[index].getY() - previousPoints[index].getY());
	}

	public Vector2D getVector(int indexA, int indexB) {
		return difference(points[indexA], points[indexB]);
	}

	public Vector2D getPreviousVector(int indexA, int indexB) {
		return difference(previousPoints[indexA], previousPoints[indexB]);
	}

	/** The vector from a to b. */
	private static Vector2D difference(Vector2D a, Vector2D b) {
		return new Vector2D(b.getX() - a.getX(), b.getY() - a.getY());
	}
}
