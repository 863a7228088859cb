/*
 * Statistics record for an audio-list click: the constructor presets the inherited userBehavior,
 * and callers fill the three public fields.
 */
package com.soltedor.mystat.model;

public class JSBCStatisticAudioListClickModel extends UserBehaviorBaseBean {

    /**
     音频列表触发点击事件的函数
     */
    public String fucName;

    /**
     分享平台
     */
    public String sharePlatform;

    /**
     curTab（当前tab）
     */
    public String curTab;

    public JSBCStatisticAudioListClickModel() {
        userBehavior = JSBCUserBehavior.JSBCUserBehaviorAudioListClick;
    }
}
