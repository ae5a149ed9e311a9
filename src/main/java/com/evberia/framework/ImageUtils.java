/*
 * Helpers for a URL-keyed bitmap cache: one method turns a URL into a cache file path, others read
 * a bitmap from that file, download and decode one from the URL, or write one back as PNG. The
 * static helpers report failure by returning null or false after printing the stack trace. The
 * instance members hold a reference counter and read frame sizes from packed tile rectangles.
 */
package com.evberia.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片操作辅助类
 */

public final class ImageUtils {
    /**
     * Changed only by addRefCount and minusRefCount; it has no lower bound and is not
     * synchronized.
     */
    private int refCount = 0;

    public static final String IMAGE_SUFFIX = ".png";// 图片后缀

    public static final String IMAGE_SDCARD_ROOT_DIR = "PicFiles";// 图片缓存根目录
    /**
     * Milliseconds, applied to both the connect and read timeouts in getBitmapByUrl.
     */
    private static final int READ_PIC_TIME_OUT = 5000;// 图片读取时间限制

    private static final int READ_PIC_BUFFER = 2048;// 读取文件字节缓存大小
    private static final int INTEGER_4 = 4;
    private static final int INTEGER_7 = 7;
    private static final int INTEGER_100 = 100;
    /**
     * INTEGER_4 and INTEGER_OX pick one 4-bit hex digit per step in getIntToString; INTEGER_7 is
     * the index of the highest of the eight digits in an int.
     */
    private static final int INTEGER_OX = 0x0F;

    private ImageUtils() {
    }

    /**
     * 根据 Url 生成图片缓存路径
     * 
     * @param strUrl
     *            图片URL
     * @return String 图片路径
     */
    public static String getImagePathByIDUrl(Context context, String strUrl) {
        String strPath = null;

        if (!FrameworkUtils.isStringEmpty(strUrl)) {
            // The file name comes from String.hashCode, so the same URL always maps to the same
            // file name.
            int iPicHash = strUrl.hashCode();
            String strPicPreName = getIntToString(iPicHash);
            strPicPreName += IMAGE_SUFFIX;

            // With external storage mounted, the file goes under
            // Android/data/<package>/files/PicFiles there; otherwise it goes under PicFiles in the
            // app's internal files directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                strPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "Android"
                        + File.separator
                        + "data"
                        + File.separator
                        + context.getPackageName()
                        + File.separator
                        + "files"
                        + File.separator
                        + IMAGE_SDCARD_ROOT_DIR
                        + File.separator
                        + strPicPreName;
            } else {
                strPath = context.getFilesDir().getPath() + File.separator
                        + IMAGE_SDCARD_ROOT_DIR + File.separator
                        + strPicPreName;
            }

        }

        return strPath;
    }

    /**
     * 将 int 型数字转为字符串
     * 
     * @param iValue
     *            待转换int
     * @return 得到的字符串
     */
    public static String getIntToString(int iValue) {
        char[] cDigit = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        StringBuffer sbIntBuffer = new StringBuffer();

        // Builds eight uppercase hex digits, most significant first, with leading zeros and two's
        // complement for negatives: 255 gives "000000FF" and -1 gives "FFFFFFFF".
        for (int i = INTEGER_7; i >= 0; --i) {
            sbIntBuffer.append(cDigit[(iValue >> INTEGER_4 * i) & INTEGER_OX]);
        }

        return sbIntBuffer.toString();
    }

    /**
     * 根据路径获取本地图片
     * 
     * @param strPath
     *            字符
     * @return bitmap
     */
    public static Bitmap getBitmapByPath(String strPath) {
        Bitmap bitmap = null;

        // A null or empty path, a missing file, or a file BitmapFactory cannot decode all yield
        // null.
        if ((strPath != null) && (!"".equals(strPath))) {
            try {
                File bmpFile = new File(strPath);

                if (bmpFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(strPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 从输入流读取数据到byte数组里
     * 
     * @param is
     *            输入流
     * @return data
     */
    public static byte[] readInputStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[READ_PIC_BUFFER];
        int iLen = 0;
        byte[] data = null;

        try {
            // Loops until read reports end of stream, copying at most READ_PIC_BUFFER bytes per
            // chunk.
            while ((iLen = is.read(buffer)) > 0) {
                baos.write(buffer, 0, iLen);
            }

            baos.flush();
            data = baos.toByteArray();
            return data;
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            // The input stream is closed on every path, including a failed read, so callers must
            // not reuse it afterwards.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 从网络上下载图片
     * 
     * @param urlString
     *            String
     * @return Bitmap
     */
    public static Bitmap getBitmapByUrl(String urlString) {
        return getBitmapByUrl(urlString, 0, 0);
    }

    /**
     * 从网络上下载图片
     * 
     * @param urlString
     *            String
     * @param destWith
     *            int
     * @param destHeight
     *            int
     * @return Bitmap
     */
    public static Bitmap getBitmapByUrl(String urlString, int destWith,
            int destHeight) {
        Bitmap bitmap = null;

        if ((urlString != null) && (!"".equals(urlString.trim()))) {
            try {
                URL fileURL = new URL(urlString.trim());
                URLConnection urlcon = fileURL.openConnection();
                urlcon.setConnectTimeout(READ_PIC_TIME_OUT);
                urlcon.setReadTimeout(READ_PIC_TIME_OUT);

                // If the read fails, data is null and data.length throws; the catch below turns
                // that, like any network or URL error, into a null result.
                byte[] data = readInputStream(urlcon.getInputStream());
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 将bitmap写入sdcard
     * 
     * @param strPath
     *            bitmap路径
     * @param bitmap
     *            待写入bitmap
     * @return 写入结果
     */
    public static boolean saveBitmapByPath(String strPath, Bitmap bitmap) {
        boolean isFinishOK = false;

        // A null bitmap or a null or empty path returns false without touching the file system.
        if ((strPath != null) && (bitmap != null) && (!"".equals(strPath))) {
            File bmpFile = new File(strPath);

            // An existing directory at the path aborts with false; an existing file is deleted so
            // createNewFile below can succeed.
            if (bmpFile.exists()) {
                if (bmpFile.isDirectory()) {
                    return isFinishOK;
                } else {
                    bmpFile.delete();
                }
            }

            FileOutputStream bfStream = null;
            boolean isCloseLastOut = false;
            
            try {
                // Missing parent directories are created first, since createNewFile does not
                // create them.
                File pathFile = new File(bmpFile.getParent());
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                // If createNewFile returns false, nothing is written and the result stays false.
                if (bmpFile.createNewFile()) {
                	isCloseLastOut = true;
                    bfStream = new FileOutputStream(bmpFile);
                    // The result is whatever compress reports; PNG is lossless, so the quality of
                    // 100 does not change the output.
                    isFinishOK = bitmap.compress(Bitmap.CompressFormat.PNG, INTEGER_100,
                            bfStream);
                    bfStream.flush();
                    bfStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (isCloseLastOut && bfStream != null) {
                    try {
                    	bfStream.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }

        return isFinishOK;
    }
    /**
     * 增加引用计数
     * @return
     */
    public int addRefCount()
    {
        // Returns the count after the increment, e.g. 1 on the first call for a fresh instance.
        refCount++;
        return refCount;
    }
    
    /**
     * 减少引用计数
     * @return
     */
    public int minusRefCount()
    {
        refCount--;
        return refCount;
    }
    
    /**
     * 获取引用计数
     * @return
     */
    public int getRefCount()
    {
        return refCount;
    }

    /**
     * Packed rectangles; only element 0 is read, with the width in bits 16 to 31 and the height in
     * bits 0 to 15.
     */
    private long[] tileRects;
    /**
     * 获取帧宽度
     * 
     * @param frame
     *            int
     * @return int
     */
    public int getFrameWidth(int frame) {
        int retValue = 0;
        try {
            long rcFirstTile = tileRects[0];
            // For example 0x00640032 gives width 0x64 = 100 here and height 0x32 = 50 in
            // getFrameHeight; a null or empty array throws, which is caught and gives 0.
            int width = (int) ((rcFirstTile >> 16) & 0xffff);
            retValue = width;
        } catch (Exception e) {
            retValue = 0;
            e.printStackTrace();
        }
        return retValue;
    }
    
    /**
     * 获取帧高度
     * 
     * @param frame
     *            int
     * @return int
     */
    public int getFrameHeight(int frame) {
        int retValue = 0;
        try {
            long rcFirstTile = tileRects[0];
            int height = (int) (rcFirstTile & 0xffff);
            retValue = height;
        } catch (Exception e) {
            retValue = 0;
            e.printStackTrace();
        }
        return retValue;
    }
    
}
