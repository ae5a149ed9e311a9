package com.evberia.wopluspassport.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evberia.wopluspassport.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 四角（isTop 时只有上两角）为圆角的图片
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth;
	private float roundHeight;
	private boolean isTop;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, 0);
		roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, 0);
		isTop = a.getBoolean(R.styleable.RoundAngleImageView_isTop, false);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundWidth > 0 && roundHeight > 0) {
			float bottomW = isTop ? 0 : roundWidth;
			float bottomH = isTop ? 0 : roundHeight;
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, new float[] { roundWidth, roundHeight, roundWidth, roundHeight,
					bottomW, bottomH, bottomW, bottomH }, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	/**
	 * 页面关闭时释放图片；图片加载器内存缓存里的图片还会被别处显示，不回收
	 */
	public void notifyRecycle() {
		Drawable drawable = getDrawable();
		setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled() && !isCached(bitmap)) {
				bitmap.recycle();
			}
		}
	}

	private static boolean isCached(Bitmap bitmap) {
		MemoryCacheAware<String, Bitmap> cache = ImageLoader.getInstance().getMemoryCache();
		for (String key : cache.keys()) {
			if (cache.get(key) == bitmap) {
				return true;
			}
		}
		return false;
	}
}
