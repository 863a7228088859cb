/*
 * Serializable settings for an offline liveness run, passed whole as the "liveConfig" intent extra
 * when hispLiveManager starts LiveDetectActivity offline.
 */
package com.dravelin.ivs.easy.api;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineLiveConfig implements Serializable {
    /**
     * 视频绝对地址
     */
    public String videoPath;
    /**
     * 交互信息
     */
    public String signKey;
    /**
     * 是否点亮
     */
    public boolean openLightLive;
    public int actionTimeout;
    public int waitTimeout;
    public boolean useEnglish;
    public ArrayList<String> actionList;
    public int lightCount;
}
