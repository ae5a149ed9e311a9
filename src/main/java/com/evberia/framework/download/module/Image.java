package com.evberia.framework.download.module;

import com.evberia.framework.ImageUtils;

/**
 * 图片对象
 */
public class Image {

    /**
     * 不作处理
     */
    public static final int TRANS_NONE = 0;

    /**
     * 垂直镜像
     */
    public static final int TRANS_MIRROR_ROT180 = 1;

    /**
     * 水平镜像
     */
    public static final int TRANS_MIRROR = 2;

    /**
     * 旋转180度
     */
    public static final int TRANS_ROT180 = 3;

    /**
     * 镜像，旋转270度
     */
    public static final int TRANS_MIRROR_ROT270 = 4;

    /**
     * 顺时针旋转90度
     */
    public static final int TRANS_ROT90 = 5;

    /**
     * 顺时针旋转270度
     */
    public static final int TRANS_ROT270 = 6;

    /**
     * 镜像，顺时针旋转90度
     */
    public static final int TRANS_MIRROR_ROT90 = 7;

    // 对象所属ImageTable
    private ImageUtils util;

    // 对象在ImageTable的索引
    private int index;

    // 图像旋转、镜像信息
    private int transfer;

    
    // 图像锚点信息
    private int anchor;

    /**
     * 构造函数
     * @param util 对象所属util
     */
    public Image(ImageUtils util) {
        // Starts at frame index 0 with transfer 0 (TRANS_NONE).
        this(util, 0);

    }

    /**
     * 构造函数
     * @param util 对象所属util
     * @param index 对象在util的索引
     */
    public Image(ImageUtils util, int index) {
        // transfer defaults to TRANS_NONE, and anchor is never set by any constructor, so it stays
        // 0.
        this(util, index, 0);

    }

    /**
     * 构造函数
     * @param util  对象所属util
     * @param index 对象在util的索引
     * @param transfer 对象的变形信息
     */
    public Image(ImageUtils util, int index, int transfer) {
        // A null util is rejected before the reference count is touched, so a failed construction
        // counts nothing.
        if (util == null) {
            throw new IllegalArgumentException();
        }
        // Every Image built on a util adds one reference, including copies made in DownloadItem.
        util.addRefCount();
        this.util = util;
        this.index = index;
        this.transfer = transfer;
    }

    public void _finalize() {
    }

    /**
     * 获取图像宽，从Table中读取
     * @return
     */
    public int getWidth() {
        // Size is read from the util's frame at the current index, so after setIndex it reflects
        // the new frame.
        return util.getFrameWidth(index);
    }

    /**
     * 获取图像高，从Table中读取
     * @return
     */
    public int getHeight() {
        return util.getFrameHeight(index);
    }

    /**
     * 获取图像的index值
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置图像的index值
     * @param i
     */
    public void setIndex(int i) {
        // The index is not range-checked here; getWidth and getHeight pass it to the util as it
        // stands.
        index = i;
    }

    /**
     * 获取图像的变形信息值
     * @return
     */
    public int getTransfer() {
        return transfer;
    }

    /**
     * 设置图像的变形信息值
     * @param i
     */
    public void setTransfer(int i) {
        transfer = i;
    }

    /**
     * 获取图像的锚点信息值
     * @return
     */
    public int getAnchor() {
        return anchor;
    }

    /**
     * 设置图像的锚点信息值
     * @param i
     */
    public void setAnchor(int i) {
        anchor = i;
    }

    /**
     * 获取图像所属的util
     * @return util
     */
    public ImageUtils getUtil() {
        return util;
    }
}
