/*
 * Draws and measures spanned text with a given Typeface, faking bold or italic when the paint's
 * previous typeface had that style and the new one lacks it.
 */
package com.apps.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		typeface = type;
	}

	private void applyTypeface(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		// Style bits set on the old typeface but not the new one are faked. Old BOLD_ITALIC with
		// new NORMAL fakes both; a null old typeface fakes nothing.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

}
