package com.dravelin.ivs.easy.api;

/**
 * 离线回调
 */
public interface OfflineResultCallback {

    /**
     * 活体检测结果
     * @param result OfflineLiveResult
     */
    void onResult(OfflineLiveResult result);
}
