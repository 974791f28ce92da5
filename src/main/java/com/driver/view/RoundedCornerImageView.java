/*
 * Clips the image to a rounded rectangle the size of the view before the normal image drawing
 * runs.
 */
package com.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedCornerImageView extends ImageView {

	/**
	 * Density-independent; on a screen with density 2 this gives a 20-pixel corner radius.
	 */
	private static final float RADIUS_DP = 10;
	/**
	 * Path and rectangle are reused on each draw rather than allocated anew.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Clipping must come before super.onDraw so the image is drawn only inside the rounded
		// shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
