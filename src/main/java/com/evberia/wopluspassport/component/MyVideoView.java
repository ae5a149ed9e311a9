package com.evberia.wopluspassport.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 按静态 WIDTH、HEIGHT 定大小的 VideoView
 */
public class MyVideoView extends VideoView {
	public static int WIDTH;
	public static int HEIGHT;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (WIDTH > 0 && HEIGHT > 0) {
			setMeasuredDimension(WIDTH, HEIGHT);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
