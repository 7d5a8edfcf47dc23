/*
 * Pairs a display name with a resolved color int, and toString returns the name for adapters to
 * show.
 */
package com.fl2140815.photocrystal;

public class ColorItem {
	
	private String colorName;
	private int colorInt;
	
	public ColorItem (String cName, int cInt) {
		this.colorName = cName;
		this.colorInt = cInt;
	}

	public String getColorName() {
		return this.colorName;
	}

	public int getColorInt() {
		return this.colorInt;
	}

	@Override
	public String toString() {
		return this.colorName;
		
	}
}
