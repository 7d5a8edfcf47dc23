/*
 * Drives AddTextActivity under Robolectric and checks results on the MagicTextView preview.
 * Spinner choices go through select, which calls Screens.idle before anything is asserted. Looks
 * are compared as bitmaps from Screens.render rather than through paint settings, so each style is
 * checked by the pixels it draws.
 */
package com.fl2140815.photocrystal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {
	private AddTextActivity activity;
	private MagicTextView preview;

	@Before
	public void open() {
		// setup takes the activity through create, start and resume before any view is looked up.
		activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
		preview = activity.findViewById(R.id.textView);
	}

	private Spinner spinner(int id) {
		return activity.findViewById(id);
	}

	private void select(int spinnerId, int position) {
		spinner(spinnerId).setSelection(position);
		Screens.idle();
	}

	/** The position of the colour entry with this resource name. */
	private int colour(String name) {
		Spinner spinner = spinner(R.id.fontColorList);
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(name)) return i;
		throw new AssertionError(name);
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.editText)).setText(text);
	}

	/**
	 * The HorizontalListView's only child is the LinearLayout its constructor adds, and that
	 * layout holds one view per font.
	 */
	private ViewGroup fontRow() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlvFontList)).getChildAt(0);
	}

	@Test
	public void opensWithSpinnersFilledAndOneFontRowPerFile() throws Exception {
		assertEquals(10, spinner(R.id.fontSizeList).getCount());
		assertEquals(5, spinner(R.id.fontStyleList).getCount());
		// Counts the colour resources named c0… or c1…. Both colour spinners should list each of
		// them plus the "Select Color" prompt at position 0, hence colours + 1.
		int colours = 0;
		for (Field f : R.color.class.getFields())
			if (f.getName().startsWith("c0") || f.getName().startsWith("c1")) colours++;
		assertTrue(colours > 1);
		assertEquals(colours + 1, spinner(R.id.fontColorList).getCount());
		assertEquals(colours + 1, spinner(R.id.borderColorList).getCount());
		assertEquals("Select Color", spinner(R.id.fontColorList).getItemAtPosition(0).toString());
		ColorItem red = (ColorItem) spinner(R.id.fontColorList).getItemAtPosition(colour("c03_red"));
		assertEquals(activity.getColor(R.color.c03_red), red.getColorInt());

		assertEquals(activity.getAssets().list("fonts").length, fontRow().getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.borderLayout).getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void colourRowsShowTheirColourAndStayReadable() {
		Spinner spinner = spinner(R.id.fontColorList);
		// The prompt row is made first so its own text colour is known. Black has luminance 0, so
		// it gets white text; white has luminance 1, so it gets black text. Reusing the black row
		// for the prompt must restore promptText from the tag showColor saved.
		TextView prompt = (TextView) spinner.getAdapter().getDropDownView(0, null, spinner);
		int promptText = prompt.getCurrentTextColor();
		TextView black = (TextView) spinner.getAdapter().getDropDownView(colour("c01_black"), prompt, spinner);
		assertEquals(Color.BLACK, ((ColorDrawable) black.getBackground()).getColor());
		assertEquals(Color.WHITE, black.getCurrentTextColor());
		TextView white = (TextView) spinner.getAdapter().getView(colour("c02_white"), null, spinner);
		assertEquals(Color.BLACK, white.getCurrentTextColor());
		// the reused row gets its own text colour back for the prompt
		TextView reused = (TextView) spinner.getAdapter().getDropDownView(0, black, spinner);
		assertEquals(promptText, reused.getCurrentTextColor());
	}

	@Test
	public void typingFillsThePreview() {
		type("Hello");
		assertEquals("Hello", preview.getText().toString());
	}

	@Test
	public void tappingAFontRowSetsThatFont() throws Exception {
		type("Hello");
		// Font 1 and font 0 must render differently. Setting font file 1 by hand must match the
		// first render, which shows the tap chose exactly that file.
		fontRow().getChildAt(1).performClick();
		Bitmap second = Screens.render(preview);
		fontRow().getChildAt(0).performClick();
		assertFalse(Screens.render(preview).sameAs(second));

		String font = activity.getAssets().list("fonts")[1];
		preview.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + font));
		assertTrue(Screens.render(preview).sameAs(second));
	}

	@Test
	public void sizeSpinnerSetsTheSizeAndItsPromptChangesNothing() {
		select(R.id.fontSizeList, 1);
		// applyDimension turns 20sp into pixels with this display's metrics, so the check holds at
		// any density. Position 0, the prompt, must leave the size at 20sp.
		float twenty = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				activity.getResources().getDisplayMetrics());
		assertEquals(twenty, preview.getTextSize(), 0.01f);
		select(R.id.fontSizeList, 0);
		assertEquals(twenty, preview.getTextSize(), 0.01f);
	}

	@Test
	public void eachStyleChangesTheTextAndClearsTheOneBefore() {
		type("Hello");
		Bitmap plain = Screens.render(preview);
		// Position 2 adds a shadow, 3 a red border and shows the border controls, and 4 differs
		// from both. Going back to 2 must match the earlier shadow render, proving the border was
		// cleared; 1 must match plain text.
		select(R.id.fontStyleList, 2);
		Bitmap shadow = Screens.render(preview);
		assertFalse(shadow.sameAs(plain));
		assertEquals(View.GONE, activity.findViewById(R.id.borderLayout).getVisibility());

		select(R.id.fontStyleList, 3);
		Bitmap border = Screens.render(preview);
		assertFalse(border.sameAs(shadow));
		assertTrue(Screens.count(border, Color.RED) > 0);
		// onDraw calls setTextColor and setShadowLayer on each pass. MagicTextView's drawing flag
		// stops those calls from marking the view dirty again.
		assertFalse("drawing the styles must not invalidate the view again", preview.isDirty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.borderLayout).getVisibility());

		select(R.id.fontStyleList, 2);
		assertTrue(Screens.render(preview).sameAs(shadow));

		select(R.id.fontStyleList, 4);
		Bitmap pressed = Screens.render(preview);
		assertFalse(pressed.sameAs(plain));
		assertFalse(pressed.sameAs(shadow));
		assertEquals(View.GONE, activity.findViewById(R.id.borderLayout).getVisibility());

		select(R.id.fontStyleList, 1);
		assertTrue(Screens.render(preview).sameAs(plain));
	}

	@Test
	public void colourSpinnersSetTextAndBorderColoursAndTheirPromptsChangeNothing() {
		type("Hello");
		int before = preview.getCurrentTextColor();
		// Selecting a prompt does nothing, both before and after a real colour has been picked.
		select(R.id.fontColorList, 0);
		assertEquals(before, preview.getCurrentTextColor());
		select(R.id.fontColorList, colour("c03_red"));
		assertEquals(activity.getColor(R.color.c03_red), preview.getCurrentTextColor());
		select(R.id.fontColorList, 0);
		assertEquals(activity.getColor(R.color.c03_red), preview.getCurrentTextColor());

		// With the border style on and no border colour yet chosen, no blue may show. Width
		// position 9 must give more blue pixels than the default. Going to 1 and back to 9 must
		// match the wide render, so a width replaces the old border.
		select(R.id.fontStyleList, 3);
		int blue = activity.getColor(R.color.c05_blue);
		assertEquals(0, Screens.count(Screens.render(preview), blue));
		select(R.id.borderColorList, colour("c05_blue"));
		int thin = Screens.count(Screens.render(preview), blue);
		assertTrue(thin > 0);
		select(R.id.borderWidthList, 9);
		Bitmap wide = Screens.render(preview);
		assertTrue(Screens.count(wide, blue) > thin);
		select(R.id.borderWidthList, 1);
		select(R.id.borderWidthList, 9);
		assertTrue("a new width replaces the border, not adds one", Screens.render(preview).sameAs(wide));
	}

	@Test
	public void addReturnsThePreviewAsPng() {
		type("Hello");
		// The image comes back as PNG bytes under "textImage", the key MainActivity.resultBitmap
		// reads. It must match the preview pixel for pixel and contain the text colour.
		activity.findViewById(R.id.addTextBtn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		byte[] png = shadow.getResultIntent().getByteArrayExtra("textImage");
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(preview.getWidth(), image.getWidth());
		assertEquals(preview.getHeight(), image.getHeight());
		assertTrue(image.sameAs(Screens.render(preview)));
		assertNotEquals(0, Screens.count(image, preview.getCurrentTextColor()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addWithNoTextStillReturnsAnImage() {
		// Even empty text returns an image as wide as the preview, so resultBitmap gets a bitmap
		// to add.
		activity.findViewById(R.id.addTextBtn).performClick();
		byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("textImage");
		assertEquals(preview.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void cancelReturnsNothing() {
		type("Hello");
		// Cancel gives RESULT_CANCELED with no intent, which resultBitmap turns into null, so
		// nothing is added.
		activity.findViewById(R.id.cancelBtn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
		assertTrue(activity.isFinishing());
	}
}
