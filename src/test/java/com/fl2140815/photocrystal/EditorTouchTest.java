/*
 * Feeds synthetic touches to the two editors and finds each piece on rendered bitmaps by a colour
 * only it uses, through Screens.bounds and Screens.count. The colour constants come from
 * MainActivityTest and MaskActivityTest. The launcher's SandboxView is the first child of its
 * content view, as setContentView put it there.
 */
package com.fl2140815.photocrystal;

import static com.fl2140815.photocrystal.MainActivityTest.*;
import static com.fl2140815.photocrystal.MaskActivityTest.MASK_PINK;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTouchTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh launcher and editor.
	 */
	private MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
	private SandboxView sandbox = (SandboxView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);

	/** A solid 60 x 20 piece above the frame, as a text image is: centred at 160, 160. */
	private void addBar() {
		Bitmap bar = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		bar.eraseColor(MAGENTA);
		sandbox.addScreenTextObject(bar, MainActivity.TEXT_OBJECT);
	}

	private Rect bar() {
		return Screens.bounds(Screens.render(sandbox), MAGENTA);
	}

	/** Two fingers down at (ax, ay) and (bx, by), moved to the next four values, lifted. */
	private static void pinch(View view, float ax, float ay, float bx, float by, float ax2, float ay2, float bx2,
			float by2) {
		// Both fingers move together in a single MOVE event, from the first pair of points to the
		// second.
		Screens.touch(view, MotionEvent.ACTION_DOWN, 0, ax, ay);
		Screens.touch(view, MotionEvent.ACTION_POINTER_DOWN, 1, ax, ay, bx, by);
		Screens.touch(view, MotionEvent.ACTION_MOVE, 0, ax2, ay2, bx2, by2);
		Screens.touch(view, MotionEvent.ACTION_POINTER_UP, 1, ax2, ay2, bx2, by2);
		Screens.touch(view, MotionEvent.ACTION_UP, 0, ax2, ay2);
	}

	@Test
	public void oneFingerDragsTheTopmostPieceUnderIt() throws Exception {
		click(launcher, MainActivity.PHOTO);
		pickPhoto(launcher, GREEN);
		click(launcher, MainActivity.STICKER);
		Rect before = Screens.bounds(Screens.render(sandbox), STICKER_BLUE);
		// The drag moves by (-20, 30), and the sticker's bounds must shift by the same amount. The
		// green pixel where its corner was shows that the photo beneath is now visible.
		Screens.drag(sandbox, 160, 160, 140, 190);
		Bitmap screen = Screens.render(sandbox);
		Rect after = Screens.bounds(screen, STICKER_BLUE);
		assertEquals(before.left - 20, after.left);
		assertEquals(before.top + 30, after.top);
		assertEquals(GREEN, screen.getPixel(before.right - 5, before.top + 5));
	}

	@Test
	public void aTapOnEmptySpaceMovesNothing() {
		addBar();
		Rect before = bar();
		Screens.drag(sandbox, 20, 300, 60, 250);
		assertEquals(before, bar());
	}

	@Test
	public void twoFingersScaleWithinQuarterToThreeTimes() {
		addBar();
		// The span grows from 20 to 400, but the 60 x 20 bar stops at 180 x 60, three times its
		// size. The next pinch shrinks the span from 100 to 4, which would be 7.2 pixels wide, yet
		// the bar stops at 15: a quarter of its first width, not of the current one.
		pinch(sandbox, 150, 160, 170, 160, 0, 160, 400, 160);
		assertEquals(180, bar().width(), 1);
		assertEquals(60, bar().height(), 1);
		pinch(sandbox, 150, 160, 250, 160, 198, 160, 202, 160);
		assertEquals(15, bar().width(), 1);
	}

	@Test
	public void twoFingersTurningClockwiseTurnThePieceClockwise() {
		addBar();
		double turn = Math.toRadians(30);
		float dx = (float) (30 * Math.cos(turn)), dy = (float) (30 * Math.sin(turn));
		// Both fingers stay 30 pixels from (160,160) and keep a 60-pixel span, so the bar turns
		// 30° clockwise without scaling. dx is about 26 and dy is 15.
		pinch(sandbox, 130, 160, 190, 160, 160 - dx, 160 - dy, 160 + dx, 160 + dy);
		Bitmap screen = Screens.render(sandbox);
		// the bar's right end has gone down, its left end up
		assertEquals(MAGENTA, screen.getPixel(181, 172));
		assertEquals(MAGENTA, screen.getPixel(139, 148));
		assertNotEquals(MAGENTA, screen.getPixel(181, 148));
		// and it keeps its length
		assertNotEquals(MAGENTA, screen.getPixel(192, 179));
	}

	@Test
	public void aSecondFingerComingAndGoingCausesNoJump() {
		addBar();
		Rect before = bar();
		// the first finger lifts and the second, now alone, drags on
		Screens.touch(sandbox, MotionEvent.ACTION_DOWN, 0, 160, 160);
		Screens.touch(sandbox, MotionEvent.ACTION_POINTER_DOWN, 1, 160, 160, 170, 165);
		Screens.touch(sandbox, MotionEvent.ACTION_POINTER_UP, 0, 160, 160, 170, 165);
		Screens.touch(sandbox, MotionEvent.ACTION_MOVE, 0, new int[] { 1 }, 190, 165);
		Screens.touch(sandbox, MotionEvent.ACTION_UP, 0, new int[] { 1 }, 190, 165);
		assertEquals(before.left + 20, bar().left);
		assertEquals(before.width(), bar().width());
	}

	@Test
	public void deleteModeRemovesThePieceTappedAndMoveModeEndsIt() {
		addBar();
		addBar();
		click(launcher, MainActivity.DELETE_MODE);
		// With two bars stacked, one delete tap removes only one of them. The move-mode drag
		// shifts the survivor to centre 170, which is why the last tap lands at 165.
		Screens.drag(sandbox, 160, 160, 160, 160);
		assertFalse(bar().isEmpty());
		click(launcher, MainActivity.MOVE_MODE);
		Screens.drag(sandbox, 160, 160, 170, 160);
		assertFalse(bar().isEmpty());
		click(launcher, MainActivity.DELETE_MODE);
		Screens.drag(sandbox, 165, 160, 165, 160);
		assertTrue(bar().isEmpty());
	}

	@Test
	public void editorsBuiltAroundABitmapTakeTouchesAndDrawTheirFrame() {
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		View[] editors = { new SandboxView(launcher, photo), new MaskboxView(launcher, photo) };
		int[] covers = { FRAME_RED, MaskActivityTest.COVER_PURPLE };
		for (int i = 0; i < editors.length; i++) {
			// No activity lays these views out, so they are given a 320 x 320 size before touches
			// and rendering. The corner pixel must show each editor's cover.
			editors[i].layout(0, 0, 320, 320);
			Screens.drag(editors[i], 160, 160, 170, 170);
			assertEquals(covers[i], Screens.render(editors[i]).getPixel(10, 10));
		}
	}

	@Test
	public void maskEditorDragsScalesAndDeletesTheMask() {
		MaskActivity activity = MaskActivityTest.openFromLauncher();
		MaskboxView editor = MaskActivityTest.editorOf(activity);
		click(activity, MainActivity.MASK);
		Rect before = Screens.bounds(Screens.render(editor), MASK_PINK);
		// The drag moves the mask by (-40, 20). The pinch's 20-to-400 span is far past the cap, so
		// the mask stops at the capped 240-pixel width.
		Screens.drag(editor, 160, 160, 120, 180);
		Rect moved = Screens.bounds(Screens.render(editor), MASK_PINK);
		assertEquals(before.left - 40, moved.left);
		assertEquals(before.top + 20, moved.top);

		pinch(editor, 110, 170, 130, 170, 0, 170, 400, 170);
		assertEquals(240, Screens.bounds(Screens.render(editor), MASK_PINK).width(), 2);

		click(activity, MainActivity.DELETE_MODE);
		Screens.drag(editor, 130, 180, 130, 180);
		assertEquals(0, Screens.count(Screens.render(editor), MASK_PINK));
	}
}
