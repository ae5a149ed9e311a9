/*
 * Holds shared integer constants: resolution codes for phones, one mutable slot for the current
 * phone's code, the platform API level, and a display type code.
 */
package com.evberia.framework.query.http;

import android.os.Build;

/**
 * 
 * 定义的一些常量
 */
public class ModelContent {
    
    /**
     * The codes run from 0 to 5 and then jump to 106 through 115, with 0 meaning a screen that
     * matches no listed size. phoneModel is a public, static, non-final field that starts at -1, a
     * value outside every code. It is shared across the whole process and is written without
     * synchronisation. ANDREOIDVERSION_ID reads Build.VERSION.SDK_INT once, when the class
     * initialises.
     */
    public static final class PhoneModel {
        /**
         * 不等于下面那些宽高的手机
         */
        public static final int Model_other = 0;
        /**
         * //240X320的分辨率 值=1
         */
        public static final int Model_240X320 = 1;
        /**
         * //320X480的分辨率 值=2
         */
        public static final int Model_320X480 = 2;
        /**
         * //480X800的分辨率 值=3
         */
        public static final int Model_480X800 = 3;
        /**
         * //240X400的分辨率 值=4
         */
        public static final int Model_240X400 = 4;
        /**
         * //240X432的分辨率 值=5
         */
        public static final int Model_240X432 = 5;
        /**
         * 480X640 值=106
         */
        public static final int Model_480X640 = 106;
        /**
         * 480X854 值=107
         */
        public static final int Model_480X854 = 107;
        /**
         * 540X960 值=108
         */
        public static final int Model_540X960 = 108;
        /**
         * 1280X768 值=109
         */
        public static final int Model_1280X768 = 109;
        /**
         * 768×1024 值=110
         */
        public static final int Model_768X1024 = 110;
        /**
         * 720X1280 值=111
         */
        public static final int Model_720X1280 = 111;
        /**
         * 800X1280 值=112
         */
        public static final int Model_800x1280 = 112;
        /**
         * 720X1184 值=113
         */
        public static final int Model_720X1184 = 113;
        /**
         * 1080X1776 值=114
         */
        public static final int Model_1080X1776 = 114;
        /**
         * 1080X1920 值=115
         */
        public static final int Model_1080X1920 = 115;
        
        /**
         * //手机分辨率标识
         */
        public static int phoneModel = -1;
        
        /**
         * 安卓系统版本号
         */
        public static final int ANDREOIDVERSION_ID = android.os.Build.VERSION.SDK_INT;
    }
    
    /**
     * Holds a single type code, PRODUCT_TYPE, equal to 1; there are no other values to match
     * against.
     */
    public static final class ShowType {
        /**
         * 产品
         */
        public static final int PRODUCT_TYPE = 1;
    }
}
