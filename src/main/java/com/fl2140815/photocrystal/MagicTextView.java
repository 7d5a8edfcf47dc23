package com.fl2140815.photocrystal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView that also draws outer shadows behind its text, inner shadows inside the glyphs and an
 * outline around them. Each effect is one pass of TextView's own drawing with the paint set for
 * it; while the passes run, the colour and shadow changes they make don't invalidate the view.
 */
public class MagicTextView extends TextView {
	private static class Shadow {
		float radius, dx, dy;
		int color;

		Shadow(float radius, float dx, float dy, int color) {
			this.radius = radius;
			this.dx = dx;
			this.dy = dy;
			this.color = color;
		}
	}

	private ArrayList<Shadow> outerShadows = new ArrayList<Shadow>();
	private ArrayList<Shadow> innerShadows = new ArrayList<Shadow>();
	private Integer strokeColor;
	private float strokeWidth;
	private boolean drawing = false;

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOuterShadow(float radius, float dx, float dy, int color) {
		outerShadows.add(new Shadow(radius, dx, dy, color));
	}

	public void addInnerShadow(float radius, float dx, float dy, int color) {
		innerShadows.add(new Shadow(radius, dx, dy, color));
	}

	public void clearOuterShadows() {
		outerShadows.clear();
	}

	public void clearInnerShadows() {
		innerShadows.clear();
	}

	public void setStroke(float width, int color) {
		strokeWidth = width;
		strokeColor = color;
	}

	/** null removes the outline. */
	public void setStrokeColor(Integer color) {
		strokeColor = color;
	}

	@Override
	public void invalidate() {
		if (!drawing) super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawing = true;
		ColorStateList textColors = getTextColors();
		TextPaint paint = getPaint();
		for (Shadow shadow : outerShadows) {
			setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
			super.onDraw(canvas);
		}
		setShadowLayer(0, 0, 0, 0);
		if (strokeColor != null) {
			setTextColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);
			super.onDraw(canvas);
			paint.setStyle(Paint.Style.FILL);
			setTextColor(textColors);
		}
		super.onDraw(canvas);
		if (!innerShadows.isEmpty()) {
			// Each inner shadow is the glyphs in the shadow colour, less a blurred copy of the
			// glyphs moved by dx, dy: what is left lines the glyphs' edges on the other side.
			Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas layerCanvas = new Canvas(layer);
			for (Shadow shadow : innerShadows) {
				layer.eraseColor(0);
				setTextColor(shadow.color);
				super.onDraw(layerCanvas);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
				layerCanvas.save();
				layerCanvas.translate(shadow.dx, shadow.dy);
				super.onDraw(layerCanvas);
				layerCanvas.restore();
				paint.setXfermode(null);
				paint.setMaskFilter(null);
				canvas.drawBitmap(layer, 0, 0, null);
			}
			setTextColor(textColors);
			layer.recycle();
		}
		drawing = false;
	}
}
