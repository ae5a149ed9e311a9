package com.evberia.wopluspassport.component.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture that zooms with two fingers and pans while zoomed. GalleryViewPager reads the side
 * flags and pagerCanScroll() to know when a drag turns the page.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 3f;
	/** The picture's left edge is at the view's left edge */
	public boolean onLeftSide = true;
	/** The picture's right edge is at the view's right edge */
	public boolean onRightSide = true;
	/** Fits the picture into the view */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan */
	private final Matrix userMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	private float zoom = 1f;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				zoom *= factor;
				userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/** The pager may turn the page: the picture is not zoomed */
	public boolean pagerCanScroll() {
		return zoom <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && zoom > 1f) {
				userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				apply();
			}
			// fall through
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		return true;
	}

	private void reset() {
		zoom = 1f;
		userMatrix.reset();
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** Shows the picture, keeping it centred where it is smaller than the view and free of empty margins elsewhere */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = shift(rect.left, rect.right, getWidth());
			float dy = shift(rect.top, rect.bottom, getHeight());
			userMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
			onLeftSide = rect.left + dx >= -1;
			onRightSide = rect.right + dx <= getWidth() + 1;
		}
		setImageMatrix(drawMatrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
