package com.dravelin.ivs.easy.api;

/**
 * 在线回调
 */
public interface ResultCallback {

    /**
     * 活体检测结果
     * @param success 是否成功
     * @param message 错误信息
     */
    void onResult(boolean success, String message);
}
