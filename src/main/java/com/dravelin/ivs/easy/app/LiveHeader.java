/*
 * Integer error codes for liveness detection, from 0, meaning no error, to 10, meaning the user
 * needs guidance. The values run consecutively with no gaps, so each code is distinct. This class
 * holds constants only and does not map codes to messages.
 */
package com.dravelin.ivs.easy.app;

public class LiveHeader {
    /**
     * 无错误
     */
    public static final int IV_ERROR_NONE = 0;
    /**
     * 非活体
     */
    public static final int IV_ERROR_NOTLIVE = 1;
    /**
     * 初始化失败
     */
    public static final int IV_ERROR_INIT = 2;
    /**
     * 相机错误
     */
    public static final int IV_ERROR_CAMERA = 3;
    /**
     * 超时
     */
    public static final int IV_ERROR_TIMEOUT = 4;
    /**
     * 人脸非法
     */
    public static final int IV_ERROR_FACE = 5;
    /**
     * 动作非法
     */
    public static final int IV_ERROR_ACTION = 6;
    /**
     * 闪光错误
     */
    public static final int IV_ERROR_FLASH = 7;
    /**
     * 参数非法
     */
    public static final int IV_ERROR_PARAM = 8;
    /**
     * 视频被打断
     */
    public static final int IV_ERROR_BREAK = 9;
    /**
     * 需要给用户指导
     */
    public static final int IV_ERROR_GUIDE = 10;
}
