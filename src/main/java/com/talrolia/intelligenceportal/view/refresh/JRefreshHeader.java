/*
 * Callbacks a header receives from JRefreshLayout on reset, prepare, scroll, refresh and complete,
 * plus the retention times and heights the header reports back.
 */
package com.talrolia.intelligenceportal.view.refresh;

public interface JRefreshHeader {

    void onReset(JRefreshLayout refreshLayout);

    void onPrepare(JRefreshLayout refreshLayout);

    void onScroll(JRefreshLayout refreshLayout, int offset, float percent, boolean isPullDown);

    void onRefresh(JRefreshLayout refreshLayout);

    void onComplete(JRefreshLayout refreshLayout, boolean isLoadHeader);

    // 成功完成时的保留时间
    long succeedRetention();

    // 失败完成时的保留时间
    long failingRetention();

    int refreshHeight();
    // 最大
    int maxOffsetHeight();
}
