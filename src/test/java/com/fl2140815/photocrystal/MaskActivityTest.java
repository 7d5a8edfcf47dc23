/*
 * Checks the mask editor, opened as a user would from the launcher's mask-editor item, by
 * rendering its view and reading pixels. The static import brings in the launcher test's colours
 * and helpers. The shared photo scenario gets this editor's cover colour, and clickInAnyOrder gets
 * this editor's own item list.
 */
package com.fl2140815.photocrystal;

import static com.fl2140815.photocrystal.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskActivityTest {
	static final int COVER_PURPLE = 0xFF6E288C, COVER_TEAL = 0xFF007878, MASK_PINK = 0xFFF06EAA;
	/**
	 * Has MASK and MASK_COVER where the launcher list has BACKGROUND and MASK_EDITOR;
	 * clickInAnyOrder only clicks these and does not check the menu's size.
	 */
	static final int[] MENU = { MainActivity.PHOTO, MainActivity.STICKER, MainActivity.TEXT, MainActivity.MASK,
			MainActivity.MASK_COVER, MainActivity.FRAME, MainActivity.STYLE, MainActivity.PATTERNED_FRAME,
			MainActivity.DELETE_MODE, MainActivity.MOVE_MODE, MainActivity.CLEAR };

	private MaskActivity activity;
	private MaskboxView editor;

	/** Opens the mask editor from the launcher's menu. */
	static MaskActivity openFromLauncher() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(launcher, MainActivity.MASK_EDITOR);
		// The intent the click started is checked for its target, then used to build the editor.
		Intent open = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MaskActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(MaskActivity.class, open).setup().get();
	}

	static MaskboxView editorOf(MaskActivity activity) {
		// The cast needs the content frame's first child to be a MaskboxView.
		return (MaskboxView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Before
	public void open() {
		activity = openFromLauncher();
		editor = editorOf(activity);
	}

	@Test
	public void opensWithTheMaskCoverDrawn() {
		Bitmap screen = Screens.render(editor);
		assertEquals(COVER_PURPLE, screen.getPixel(10, 10));
		// 0 at (160, 160): the cover's window is transparent here, unlike the launcher's yellow
		// fill.
		assertEquals(0, screen.getPixel(160, 160));
	}

	@Test
	public void photoShowsUnderTheCoverAndASecondReplacesIt() throws Exception {
		MainActivityTest.photoShowsUnderTheCoverAndASecondReplacesIt(activity, editor, COVER_PURPLE);
	}

	@Test
	public void maskStickerAndTextShowAboveTheCover() {
		click(activity, MainActivity.MASK);
		Bitmap screen = Screens.render(editor);
		// The sticker then replaces the mask's pink at the centre, so it is drawn above the mask.
		assertEquals(MASK_PINK, screen.getPixel(160, 160));
		click(activity, MainActivity.STICKER);
		screen = Screens.render(editor);
		assertEquals(STICKER_BLUE, screen.getPixel(160, 160));
		click(activity, MainActivity.TEXT);
		answerText(activity, "Hi", true);
		assertFalse(Screens.render(editor).sameAs(screen));
	}

	@Test
	public void coverFrameAndPatternedFrameChangeTheCover() {
		// MASK_COVER turns the corner teal; FRAME, STYLE and PATTERNED_FRAME then change the same
		// pixel, and STYLE keeps navy.
		click(activity, MainActivity.MASK_COVER);
		assertEquals(COVER_TEAL, Screens.render(editor).getPixel(10, 10));
		click(activity, MainActivity.FRAME);
		assertEquals(FRAME_NAVY, Screens.render(editor).getPixel(10, 10));
		click(activity, MainActivity.STYLE);
		assertEquals(FRAME_NAVY, Screens.render(editor).getPixel(10, 10));
		click(activity, MainActivity.PATTERNED_FRAME);
		assertEquals(FRAME_RED, Screens.render(editor).getPixel(10, 10));
	}

	@Test
	public void noMenuItemThrowsFromAFreshStartInAnyOrder() {
		clickInAnyOrder(MaskActivity.class, MENU);
	}

	@Test
	public void clearEmptiesTheView() throws Exception {
		// The mask and sticker go in after the photo, and Clear must remove all three.
		MainActivityTest.clearEmptiesTheView(activity, editor, MainActivity.MASK, MainActivity.STICKER);
	}
}
