/*
 * Drives the launcher activity under Robolectric through its options menu, then checks the drawing
 * by rendering the editor view to a bitmap and reading pixels at set points or counting pixels of
 * one colour. Each test starts from the activity that launch builds, with editor taken from the
 * content frame. The static helpers and the three shared scenarios take the activity and view as
 * arguments, so the mask editor's tests reuse them. pickPhoto and answerText read the next started
 * activity, so each must come right after the click that opened the gallery or text screen.
 */
package com.fl2140815.photocrystal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// the placeholders' colours
	static final int FRAME_RED = 0xFF8B0000, FILL_YELLOW = 0xFFFFEC8C, FRAME_NAVY = 0xFF142878,
			PATTERN_ORANGE = 0xFFFF8C00, STICKER_BLUE = 0xFF1E5AE6, BACKGROUND_CYAN = 0xFFAAE1F0;
	/**
	 * Solid photo colours: pixel checks can tell a photo from the cover only because these differ
	 * from the placeholder colours above.
	 */
	static final int GREEN = 0xFF00C000, MAGENTA = 0xFFC000C0;
	/**
	 * Every item the launcher's menu must hold; the menu test checks its size against this list,
	 * and clickInAnyOrder clicks through it.
	 */
	static final int[] MENU = { MainActivity.PHOTO, MainActivity.STICKER, MainActivity.TEXT, MainActivity.FRAME,
			MainActivity.STYLE, MainActivity.PATTERNED_FRAME, MainActivity.BACKGROUND, MainActivity.DELETE_MODE,
			MainActivity.MOVE_MODE, MainActivity.CLEAR, MainActivity.MASK_EDITOR };

	private MainActivity activity;
	private SandboxView editor;

	@Before
	public void launch() {
		// The activity is started with the intent that the package manager resolves for the
		// package's launcher, as a tap on its icon would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fl2140815.photocrystal");
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The cast needs the content frame's first child to be a SandboxView, or every test fails
		// here.
		editor = (SandboxView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void click(Activity activity, int... items) {
		// Ids are clicked in the given order; with no ids nothing happens.
		for (int item : items) shadowOf(activity).clickMenuItem(item);
	}

	/** Picks a solid 200 x 200 photo of this colour in the gallery that the activity opened. */
	static void pickPhoto(Activity activity, int colour) throws Exception {
		// Takes the newest pending for-result start, and the same intent goes back to
		// receiveResult so the result answers that request.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		// The name carries the colour, so picks of different colours write different files; GREEN,
		// 0xFF00C000, is negative as an int, giving photo-16728064.png.
		File file = new File(activity.getCacheDir(), "photo" + colour + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so each rendered photo pixel can match the colour exactly.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Runs the text screen that the activity opened, as the user would: type, then Add or Cancel. */
	static void answerText(Activity activity, String text, boolean add) {
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AddTextActivity.class.getName(), open.getComponent().getClassName());
		// The text screen is built from the very intent the activity sent.
		AddTextActivity textScreen = Robolectric.buildActivity(AddTextActivity.class, open).setup().get();
		((EditText) textScreen.findViewById(R.id.editText)).setText(text);
		// Clicking Add or Cancel sets the screen's result, which is then read back from its
		// shadow.
		textScreen.findViewById(add ? R.id.addTextBtn : R.id.cancelBtn).performClick();
		ShadowActivity result = shadowOf(textScreen);
		shadowOf(activity).receiveResult(open, result.getResultCode(), result.getResultIntent());
	}

	@Test
	public void launcherOpensWithTheFrameDrawnAndItsMenu() {
		// (10, 10) lies in the frame's border and (160, 160) in its window, so red and yellow
		// there show the frame placeholder and its fill.
		Bitmap screen = Screens.render(editor);
		assertEquals(FRAME_RED, screen.getPixel(10, 10));
		assertEquals(FILL_YELLOW, screen.getPixel(160, 160));
		// onCreateOptionsMenu fills a RoboMenu directly, so no action bar is needed.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// With the size equal and each listed id found, there is no item beyond those in MENU.
		assertEquals(MENU.length, menu.size());
		for (int item : MENU) assertNotNull(menu.findItem(item));
	}

	/** A picked photo shows in the cover's window, and a second one replaces it. */
	static void photoShowsUnderTheCoverAndASecondReplacesIt(Activity activity, View editor, int cover)
			throws Exception {
		click(activity, MainActivity.PHOTO);
		pickPhoto(activity, GREEN);
		Bitmap screen = Screens.render(editor);
		assertEquals(GREEN, screen.getPixel(160, 160));
		// cover is the colour each editor draws at (10, 10), so one scenario serves both.
		assertEquals(cover, screen.getPixel(10, 10));

		click(activity, MainActivity.PHOTO);
		pickPhoto(activity, MAGENTA);
		screen = Screens.render(editor);
		assertEquals(MAGENTA, screen.getPixel(160, 160));
		// No green left shows the first photo was replaced, not kept under the second.
		assertEquals(0, Screens.count(screen, GREEN));
	}

	/** From a fresh start, each item first and then every item: none may throw. */
	static void clickInAnyOrder(Class<? extends Activity> type, int[] menu) {
		for (int first : menu) {
			// A new activity per first item, so each item is tried as the first action, then the
			// whole list; the final render catches drawing failures.
			Activity fresh = Robolectric.buildActivity(type).setup().get();
			click(fresh, first);
			click(fresh, menu);
			Screens.render(((ViewGroup) fresh.findViewById(android.R.id.content)).getChildAt(0));
		}
	}

	/** With a photo and the pieces that the items add, Clear leaves the view as it started. */
	static void clearEmptiesTheView(Activity activity, View editor, int... items) throws Exception {
		// Rendered before anything is added, so Clear must restore the starting look.
		Bitmap empty = Screens.render(editor);
		click(activity, MainActivity.PHOTO);
		pickPhoto(activity, GREEN);
		click(activity, items);
		click(activity, MainActivity.CLEAR);
		assertTrue(Screens.render(editor).sameAs(empty));
	}

	@Test
	public void pickedPhotoShowsInTheWindowAndASecondReplacesIt() throws Exception {
		photoShowsUnderTheCoverAndASecondReplacesIt(activity, editor, FRAME_RED);
	}

	@Test
	public void stickerAndTextAppearAndACancelledTextAddsNothing() {
		click(activity, MainActivity.STICKER);
		Bitmap sticker = Screens.render(editor);
		assertTrue(Screens.count(sticker, STICKER_BLUE) > 0);

		click(activity, MainActivity.TEXT);
		// A cancelled text must leave the render pixel-identical to the sticker-only one.
		answerText(activity, "Hi", false);
		assertTrue(Screens.render(editor).sameAs(sticker));
		click(activity, MainActivity.TEXT);
		answerText(activity, "Hi", true);
		assertFalse(Screens.render(editor).sameAs(sticker));
	}

	@Test
	public void frameStylePatternedFrameAndBackgroundChangeTheDrawing() {
		// FRAME gives the navy frame without pattern, STYLE keeps navy and adds orange,
		// PATTERNED_FRAME brings back red with the pattern, BACKGROUND fills the window cyan and
		// drops it.
		click(activity, MainActivity.FRAME);
		Bitmap screen = Screens.render(editor);
		assertEquals(FRAME_NAVY, screen.getPixel(10, 10));
		assertEquals(0, Screens.count(screen, PATTERN_ORANGE));

		click(activity, MainActivity.STYLE);
		screen = Screens.render(editor);
		assertEquals(FRAME_NAVY, screen.getPixel(10, 10));
		assertTrue(Screens.count(screen, PATTERN_ORANGE) > 0);

		click(activity, MainActivity.PATTERNED_FRAME);
		screen = Screens.render(editor);
		assertEquals(FRAME_RED, screen.getPixel(10, 10));
		assertTrue(Screens.count(screen, PATTERN_ORANGE) > 0);

		click(activity, MainActivity.BACKGROUND);
		screen = Screens.render(editor);
		assertEquals(BACKGROUND_CYAN, screen.getPixel(160, 160));
		assertEquals(0, Screens.count(screen, PATTERN_ORANGE));
	}

	@Test
	public void noMenuItemThrowsFromAFreshStartInAnyOrder() {
		clickInAnyOrder(MainActivity.class, MENU);
	}

	@Test
	public void clearEmptiesTheView() throws Exception {
		clearEmptiesTheView(activity, editor, MainActivity.STICKER);
	}

	@Test
	public void photoAndStickersGoUnderTheCoverAndTextAbove() {
		// A 320 x 320 photo reaches (10, 10), so red there shows the cover drawn over photos; the
		// same-size magenta text then showing there puts text above the cover.
		Bitmap big = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		big.eraseColor(GREEN);
		editor.addScreenObject(big, MainActivity.PHOTO_OBJECT);
		assertEquals(FRAME_RED, Screens.render(editor).getPixel(10, 10));
		Bitmap text = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		text.eraseColor(MAGENTA);
		editor.addScreenTextObject(text, MainActivity.TEXT_OBJECT);
		assertEquals(MAGENTA, Screens.render(editor).getPixel(10, 10));
	}

	@Test
	public void backgroundsNamed200AreStretchedAndOthersTiled() {
		// bg_200 covers (64, 64) with cyan; pattern_000 repeats, putting orange at (72, 72) and 16
		// pixels right at (88, 72), while (64, 64) stays transparent.
		editor.changeBackground("bg_200");
		Bitmap stretched = Screens.render(editor);
		assertEquals(BACKGROUND_CYAN, stretched.getPixel(64, 64));
		editor.changeBackground("pattern_000");
		Bitmap tiled = Screens.render(editor);
		assertEquals(PATTERN_ORANGE, tiled.getPixel(72, 72));
		assertEquals(PATTERN_ORANGE, tiled.getPixel(88, 72));
		assertEquals(0, tiled.getPixel(64, 64));
	}
}
