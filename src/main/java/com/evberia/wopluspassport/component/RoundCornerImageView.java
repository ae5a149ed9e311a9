package com.evberia.wopluspassport.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：圆角半径为短边除以比例，比例为2时显示为圆形
 */
public class RoundCornerImageView extends ImageView {
	/** 短边与圆角半径之比，0 不做圆角 */
	private float ratio;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ratio > 0) {
			float radius = Math.min(getWidth(), getHeight()) / ratio;
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
