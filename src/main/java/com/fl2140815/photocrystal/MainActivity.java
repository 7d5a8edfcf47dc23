package com.fl2140815.photocrystal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: the frame editor (SandboxView) as the whole screen, with an options menu item for
 * each of its calls. Photos come from the gallery and text from AddTextActivity, as results.
 */
public class MainActivity extends Activity {
	static final int PICK_PHOTO = 1;
	static final int ADD_TEXT = 2;

	// Menu item ids of both editors; each is its title's index in MENU_TITLES.
	static final int PHOTO = 0, STICKER = 1, TEXT = 2, FRAME = 3, STYLE = 4, PATTERNED_FRAME = 5,
			DELETE_MODE = 6, MOVE_MODE = 7, CLEAR = 8, BACKGROUND = 9, MASK_EDITOR = 10, MASK = 11,
			MASK_COVER = 12;
	static final String[] MENU_TITLES = { "Photo", "Sticker", "Text", "Frame", "Style", "Patterned frame",
			"Delete mode", "Move mode", "Clear", "Background", "Mask editor", "Mask", "Mask cover" };

	/** Object types: 3 a photo under the frame, 9 a sticker, 1 a text image. */
	static final int PHOTO_OBJECT = 3, STICKER_OBJECT = 9, TEXT_OBJECT = 1;

	/** Each frame is a cover with a transparent window and the fill shape under it. */
	static final int[][] FRAMES = { { R.drawable.front_set0_000, R.drawable.back_set0_000 },
			{ R.drawable.front_set0_001, R.drawable.back_set0_001 } };

	private SandboxView sandboxView;
	private int frame = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		sandboxView = new SandboxView(this, metrics.widthPixels, metrics.heightPixels);
		// The view starts with this frame; naming it here sets the ids that changeStyle needs.
		sandboxView.changeFrame(FRAMES[0][0], FRAMES[0][1]);
		setContentView(sandboxView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addItems(menu, PHOTO, STICKER, TEXT, FRAME, STYLE, PATTERNED_FRAME, BACKGROUND, DELETE_MODE,
				MOVE_MODE, CLEAR, MASK_EDITOR);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case PHOTO:
			pickPhoto(this);
			break;
		case STICKER:
			sandboxView.addSticker(R.drawable.sticker_000, STICKER_OBJECT);
			break;
		case TEXT:
			addText(this);
			break;
		case FRAME:
			frame = 1 - frame;
			sandboxView.changeFrame(FRAMES[frame][0], FRAMES[frame][1]);
			break;
		case STYLE:
			sandboxView.changeStyle(R.drawable.pattern_000);
			break;
		case PATTERNED_FRAME:
			// changeCoverFrame keeps the pattern of the last changeStyle, so there must be one.
			if (sandboxView.patternImageID == 0) sandboxView.changeStyle(R.drawable.pattern_000);
			frame = 1 - frame;
			sandboxView.changeCoverFrame(FRAMES[frame][0], FRAMES[frame][1]);
			break;
		case BACKGROUND:
			sandboxView.changeBackground("bg_200");
			break;
		case DELETE_MODE:
			sandboxView.setDelMode(1);
			break;
		case MOVE_MODE:
			sandboxView.setDelMode(-1);
			break;
		case CLEAR:
			sandboxView.removeAllObjects();
			break;
		case MASK_EDITOR:
			startActivity(new Intent(this, MaskActivity.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = resultBitmap(this, requestCode, resultCode, data);
		if (bitmap == null) return;
		if (requestCode == PICK_PHOTO) {
			sandboxView.addScreenObject(bitmap, PHOTO_OBJECT);
		} else {
			sandboxView.addScreenTextObject(bitmap, TEXT_OBJECT);
		}
	}

	static void addItems(Menu menu, int... ids) {
		for (int id : ids) {
			menu.add(Menu.NONE, id, Menu.NONE, MENU_TITLES[id]);
		}
	}

	static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PICK_PHOTO);
	}

	static void addText(Activity activity) {
		activity.startActivityForResult(new Intent(activity, AddTextActivity.class), ADD_TEXT);
	}

	/**
	 * The photo picked from the gallery or the text image from AddTextActivity; null when the
	 * result was cancelled or holds no image.
	 */
	static Bitmap resultBitmap(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) return null;
		if (requestCode == ADD_TEXT) {
			byte[] png = data.getByteArrayExtra("textImage");
			return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
