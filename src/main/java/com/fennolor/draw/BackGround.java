package com.fennolor.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The view under the wave. It fills the display's metrics, which the wave view sizes itself by.
 */
public class BackGround extends View {

	public static DisplayMetrics dm = new DisplayMetrics();

	public BackGround(Context context, AttributeSet attrs) {
		super(context, attrs);
		dm = context.getResources().getDisplayMetrics();
	}

	/** Pixels to millimetres along X. */
	public static float fPXgetMMforX(float px) {
		return px * 25.4f / dm.xdpi;
	}
}
