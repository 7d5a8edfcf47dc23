/*
 * Carries one list entry's data: either an image file name with a resource id, or a single font or
 * border attribute string whose slot is chosen by a type code.
 */
package com.fl2140815.photocrystal;

public class CustomData {
	private String fileName;
	private int imageID;
	private String fontStyle;
	private String fontName;
	private String fontSize;
	private String fontColor;
	private String borderColor;
	private String borderWidth;
	
	private int dataType;
	
	public CustomData (String name, int id) {
		super();
		fileName = name;
		imageID = id;
	}
	
	/**
	 * Type codes 1 to 6 fill fontName, fontStyle, fontColor, fontSize, borderColor and borderWidth
	 * in that order. Any other code leaves every field null, and getFontList uses code 1.
	 */
	public CustomData (int type, String name) {
		super();
		if (type == 1) fontName = name;
		if (type == 2) fontStyle = name;
		if (type == 3) fontColor = name;
		if (type == 4) fontSize = name;
		if (type == 5) borderColor = name;
		if (type == 6) borderWidth = name;
	}
	
	public String getFileName () {
		return fileName;
	}

	public int getImageID () {
		return imageID;
	}

	
	public String getFontName () {
		return fontName;
	}

	public String getFontSize () {
		return fontSize;
	}

	public String getFontStyle () {
		return fontStyle;
	}

	public String getFontColor () {
		return fontColor;
	}

	public String getBorderColor () {
		return borderColor;
	}

	public String getBorderWidth () {
		return borderWidth;
	}

}
