/*
 * Loads one image off the UI thread and shows it in a view; execute must receive an ImageInfo and
 * then an ImageView. The background step derives a cache path from the image URL and tries the
 * cached file first. Otherwise it downloads the bitmap and saves it to that path, keeping it on
 * the ImageInfo as a SoftReference. The bitmap reaches the view through publishProgress, which
 * AsyncTask runs on the UI thread.
 */
package com.evberia.framework;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evberia.framework.bean.ImageInfo;
import com.evberia.wopluspassport.MyApplication;

import java.lang.ref.SoftReference;

/**
 * 自定义异步任务加载图片
 */
public class AsynLoadImageTask extends AsyncTask<Object, Object, Void> {
    /**
     * <p>Title: doInBackground</p>
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Object... params) {
        // Positions matter: index 0 must be the ImageInfo and index 1 the ImageView, or the casts
        // throw ClassCastException.
        ImageInfo image = (ImageInfo) params[0];
        ImageView imageView = (ImageView) params[1];
        Bitmap iconBitMap = null;

        String iconUrl = image.getIconUrl();
        String iconPath = ImageUtils.getImagePathByIDUrl(MyApplication
                .getInstance(), iconUrl);

        image.setIconPath(iconPath);

        // 优先读取本地缓存图片
        iconBitMap = ImageUtils.getBitmapByPath(iconPath);

        if (iconBitMap != null) {
            image.setBitmap(new SoftReference<Bitmap>(iconBitMap));
        } else if (iconBitMap == null) {
            iconBitMap = ImageUtils.getBitmapByUrl(image.getIconUrl(),
                    image.getWidth(), image.getHeight());
            if (iconBitMap != null) {
                image.setBitmap(new SoftReference<Bitmap>(iconBitMap));

                ImageUtils.saveBitmapByPath(iconPath, iconBitMap);
            }
        }

        if (iconBitMap != null) {
            // Publishes only while the view's tag still equals the image tag, so a view re-tagged
            // for another image meanwhile keeps its new content; a null image tag never publishes.
            if (image.getImageTag() != null
                    && image.getImageTag().equals(imageView.getTag())) {
                publishProgress(iconBitMap, imageView);
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Object... progress) {
        Bitmap bitmap = (Bitmap) progress[0];
        ImageView imageView = (ImageView) progress[1];

        if (bitmap == null || imageView == null) {
            return;
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
    }
}
