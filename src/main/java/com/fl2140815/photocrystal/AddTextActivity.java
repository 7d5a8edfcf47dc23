/*
 * Provides a screen where the user types a caption and styles it, previews it live in a
 * MagicTextView, and returns it as a PNG. onCreate sets up an ad banner, a horizontal font list
 * built from assets/fonts, and five spinners. All five spinners report to onItemSelected, which
 * tells them apart by view id. Each choice goes through a small helper that finds the preview view
 * again, changes one effect and invalidates it. The add button snapshots the preview into bytes
 * under the textImage extra, while cancel closes without a result.
 */
package com.fl2140815.photocrystal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AddTextActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private EditText editText;
	private MagicTextView textView;
	private CustomData[] fontListArr;
	/**
	 * Index 0 is a "Select Color" placeholder with value 0, which the listener skips. Both color
	 * spinners share this one list, so their positions index it directly.
	 */
	private ArrayList<ColorItem> colorListArr;
	private LinearLayout borderLayout;
	private Spinner fontStyleSpinner, fontSizeSpinner, fontColorSpinner, borderColorSpinner, borderWidthSpinner;
	private ArrayAdapter<String> fontSizeAdapter, borderWidthAdapter, fontStyleAdapter;
	/**
	 * Border settings shared by the Border style and the two border spinners. onCreate resets them
	 * to 4 and red, and the Border style uses those until a border spinner changes them.
	 */
	private int borderWidth = 6;
	private int borderColor;
	 
	/**
	 * Element 0 of each array is a header shown as the first spinner item. onItemSelected treats
	 * position 0 as no choice, so positions 1 and up map straight to the values.
	 */
	private String[] fontStyleList = new String[] { "Font Style", "Normal", "Shandow", "Border", "Pressed" };
	private String[] fontSizeList = new String[] { "Font Size", "20", "30", "40", "50", "60", "70", "80", "90", "100" };
	private String[] borderWidthList = new String[] { "Border Width", "4", "6", "8", "10", "12", "14", "16", "18", "20" };
	
	private HorizontalListView mHlvFontList;

	private AdView mAdView;
	private AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		textView = (MagicTextView) findViewById(R.id.textView);
		setContentView(R.layout.text_input_view);

		// Admob advertisement
		mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new ToastAdListener(this));
		adRequest = new AdRequest.Builder()
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	            .addTestDevice("A2B66E7B8B21B16C3E512794D3B7F6B0")
	            .addTestDevice("ADFDFE77BF8387A3C59AD1996D896205")
	            .addTestDevice("4834A67D7C65B7223BEE4612562ED1CD")
	            .build();
		mAdView.loadAd(adRequest);

		mHlvFontList = (HorizontalListView) findViewById(R.id.hlvFontList);
		setupFontList();
		
		// setup font size, font style and font color list
		fontSizeSpinner = (Spinner) findViewById(R.id.fontSizeList);
		fontSizeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontSizeList );
		fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSizeSpinner.setAdapter(fontSizeAdapter); 
	    fontSizeSpinner.setOnItemSelectedListener(this);
	    fontSizeSpinner.setSelection(0);

		fontStyleSpinner = (Spinner) findViewById(R.id.fontStyleList);
		fontStyleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontStyleList);
		fontStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontStyleSpinner.setAdapter(fontStyleAdapter); 
		fontStyleSpinner.setOnItemSelectedListener(this);
		fontStyleSpinner.setSelection(0);
		 
        // The border controls start hidden, and only the Border style makes them visible.
        borderLayout = (LinearLayout) findViewById(R.id.borderLayout);
        borderLayout.setVisibility(View.GONE);
        borderWidthSpinner = (Spinner) findViewById(R.id.borderWidthList);
        borderWidthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, borderWidthList );
        borderWidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        borderWidthSpinner.setAdapter(borderWidthAdapter); 
        borderWidthSpinner.setOnItemSelectedListener(this);
        borderWidthSpinner.setSelection(0);
        
		fontColorSpinner = (Spinner) findViewById(R.id.fontColorList);
		colorListArr = getColorList();
		ColorListArrayAdapter fontColorAdapter = new ColorListArrayAdapter(this,
		        android.R.layout.simple_spinner_item,colorListArr);
		fontColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontColorSpinner.setAdapter(fontColorAdapter); 
		fontColorSpinner.setOnItemSelectedListener(this);
		fontStyleSpinner.setSelection(0);
		
		borderColorSpinner = (Spinner) findViewById(R.id.borderColorList);
		ColorListArrayAdapter borderColorAdapter = new ColorListArrayAdapter(this,
		        android.R.layout.simple_spinner_item,colorListArr);
		borderColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		borderColorSpinner.setAdapter(borderColorAdapter); 
		borderColorSpinner.setOnItemSelectedListener(this);

	    borderWidth = 4;
	    borderColor = Color.RED;
		addKeyListener();
	}

	/**
	 * Dispatches on the spinner's id because all five spinners share this listener. position
	 * indexes the same array or list that the spinner's adapter was built from.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int selId = parent.getId();
		if (selId == R.id.fontSizeList) {
			// On font size selected...
			if (position > 0) {
				fontSizeSpinner.setSelection(position);
				String fontSize = (String) fontSizeSpinner.getSelectedItem();
				// Parsing works because position 0, the text header, is filtered out. For example,
				// position 2 gives "30" and a size of 30.
				changeFontSize(Integer.parseInt(fontSize));
			}
		} else if (selId == R.id.fontStyleList) {
			// On font style selected...
			fontStyleSpinner.setSelection(position);
			// Every style first calls setNormalText so that effects don't stack. Position 0, the
			// header, changes nothing, and only Border (3) shows the border controls.
			if (position == 1) {setNormalText(); borderLayout.setVisibility(View.GONE);}
			if (position == 2) {setNormalText(); setTextShadow(); borderLayout.setVisibility(View.GONE);}
			if (position == 3) { setNormalText(); setBorderText(borderWidth, borderColor); borderLayout.setVisibility(View.VISIBLE); }
			if (position == 4) {setNormalText(); setTextInnerShadow(); borderLayout.setVisibility(View.GONE);}
		} else if (selId == R.id.fontColorList) {
			// on font color changed (ColorItem)...
			if (position > 0) {
				ColorItem colorItem = colorListArr.get(position);
				changeFontColor(colorItem.getColorInt());
			}
		} else if (selId == R.id.borderColorList) {
			// on border color changed (ColorItem)...
			if (position > 0) {
				ColorItem colorItem = colorListArr.get(position);
				borderColor = colorItem.getColorInt();
				// Applies the border immediately with the new color, whatever style is current.
				setBorderText(borderWidth, borderColor);
			}
		} else if (selId == R.id.borderWidthList) {
			// on border width changed...
			if (position > 0) {
				// Reads the label array rather than the spinner. For example, position 3 gives 8,
				// which becomes both the stroke width and the first shadow argument in
				// setBorderText.
				String width = borderWidthList[position];
				borderWidth = Integer.parseInt(width);
				setBorderText(borderWidth, borderColor);
			}
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void setupFontList() {
		fontListArr = getFontList();
		// 64 is passed to the adapter as its width setting. The adapter is built from fontListArr,
		// so a list position is also a valid index for changeFont.
		FontListArrayAdapter adapter = new FontListArrayAdapter(this, fontListArr, 64);
		mHlvFontList.setAddTextActivity(this);
		mHlvFontList.setListType(3); // type(3): font name list
		mHlvFontList.setAdapter(adapter);
	}

	/**
	 * fontIndex is a position in fontListArr. The font file is loaded from
	 * assets/fonts/<fontName>.
	 */
	public void changeFont(int fontIndex) {
		CustomData customData = fontListArr[fontIndex];
        String font = customData.getFontName();
		// Typeface.createFromAsset throws a RuntimeException if the named asset can't be loaded as
		// a font.
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
				String.format("fonts/%s", font));
		textView = (MagicTextView) findViewById(R.id.textView);
		textView.setTypeface(tf);
		textView.invalidate();
	}
	
	public void changeFontSize(int size) {
		textView = (MagicTextView) findViewById(R.id.textView);
		textView.setTextSize(size);
		textView.invalidate();
	}
	
	public void changeFontColor(int color) {
		textView = (MagicTextView) findViewById(R.id.textView);
		textView.setTextColor(color);
		textView.invalidate();
	}
	
	public void setNormalText() {
		textView = (MagicTextView) findViewById(R.id.textView);
		// Resets all three effects: both shadow lists, and the stroke by passing a null color.
		textView.clearInnerShadows();
		textView.clearOuterShadows();
		textView.setStrokeColor(null);
		textView.invalidate();
	}

	public void setTextShadow() {
		textView = (MagicTextView) findViewById(R.id.textView);
		textView.addOuterShadow(12f, 3f, 3f, Color.BLACK);
		textView.invalidate();
	}
	
	public void setTextInnerShadow() {
		textView = (MagicTextView) findViewById(R.id.textView);
		textView.addInnerShadow(8f, 3f, 3f, Color.BLACK);
		textView.invalidate();
	}

	public void setBorderText(int width, int bdColor) {
		textView = (MagicTextView) findViewById(R.id.textView);
		// Clears outer shadows first because this runs again on every border width or color
		// change, and without it the shadows would pile up. The same width goes into the shadow's
		// first argument and into the stroke.
		textView.clearOuterShadows();
		textView.addOuterShadow(width, 3f, 3f, Color.BLACK);
		textView.setStroke(width, bdColor);
		textView.invalidate();
	}

	private ArrayList<ColorItem> getColorList() {
		ArrayList<ColorItem> colorItemList = new ArrayList<ColorItem>();
		// Placeholder at index 0 so that list positions line up with the spinner's header item.
		colorItemList.add(new ColorItem("Select Color", 0));
		try {
			// collect the app's color resources whose names start with c0 or c1
			Class<?> c = Class.forName(this.getPackageName() + ".R$color");
			// getDeclaredFields returns fields in no particular order, so this code does not fix
			// the order of colors in the spinners.
			Field[] fs = c.getDeclaredFields();
			for (Field f : fs) {
				String rName = f.getName();
				if (rName.startsWith("c0") || rName.startsWith("c1")) {
					// colorID is a resource id. getColor resolves it to the actual color value stored
					// in the item.
					int colorID = f.getInt(null);
					int color = getResources().getColor(colorID);
					Log.i("test", rName + " => " + colorID	+ " => " + color);
					ColorItem colorItem = new ColorItem(rName, color);
					colorItemList.add(colorItem);
				}
			}
		} catch (Exception e) {
			// keep the colors collected so far
		}

		return colorItemList;
	}

	private CustomData[] getFontList() {
		CustomData[] customDataList = null;
		List<CustomData> files = new ArrayList<CustomData>();
		AssetManager assetManager = getAssets();
		String[] fileNames = null;

		try {
			// list returns bare file names, which is why changeFont and the adapter prefix
			// "fonts/". Each name becomes a type-1 CustomData that holds only the font name.
			fileNames = assetManager.list("fonts");
			customDataList = new CustomData[fileNames.length];
			for (int i = 0; i < fileNames.length; i++) {
				CustomData customData = new CustomData(1, fileNames[i]);
				customDataList[i] = customData;
			}
		} catch (IOException e) {
			Log.v("List error:", "can't list /fonts");
			// On failure the result has one element, and it stays null.
			customDataList = new CustomData[1];
		}

		return customDataList;
	}

	public void backToMain() {
		
		textView = (MagicTextView) findViewById(R.id.textView);
		// Discards any cached bitmap before enabling the cache again, so the snapshot reflects the
		// current text and effects.
		textView.destroyDrawingCache();
		textView.setDrawingCacheEnabled(true);		
		Bitmap b = textView.getDrawingCache();
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		b.compress(Bitmap.CompressFormat.PNG, 100, bs );
		Intent returnIntent = new Intent(getBaseContext(), AddTextActivity.class);
		returnIntent.putExtra("textImage", bs.toByteArray());
		// The result has to be set before finish for the caller to receive the image.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	public void addKeyListener() {
		// Get sticker text from UI...
		editText = (EditText) findViewById(R.id.editText);
		
        Button addTextButton = (Button) findViewById(R.id.addTextBtn);
        addTextButton.setOnClickListener(this);

        Button cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);
 
		// Only onTextChanged does any work: on every edit it copies the whole current text into
		// the preview. The other two callbacks only log.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("seachScreen", "afterTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("seachScreen", "beforeTextChanged");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("seachScreen", s.toString());
				textView = (MagicTextView) findViewById(R.id.textView);
				textView.setText(s);
				textView.invalidate();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Cancel finishes without calling setResult, so the caller sees RESULT_CANCELED and gets
		// no image.
		switch (v.getId()) {
		case R.id.addTextBtn:
			 backToMain();
	            break;

	       case R.id.cancelBtn:
	             finish();
	            break;
	    }

		
	}
	
	
	
}
