/*
 * Statistics record for one interaction with a content detail page. Article identity, counters,
 * share data, media playback and reading progress are public fields that callers fill directly.
 * The behavior kind is not fixed by the class; it is passed to the only constructor, which also
 * presets reporterChannel.
 */
package com.soltedor.mystat.model;

public class JSBCStatisticContentDetailInteractModel extends UserBehaviorBaseBean {
    public String globalId;
    public int  articleType;
    public String  title;
    public int  mediaAction;
    public String  recommend;
    public String  sharePlatform;
    public String  shareUid;
    public int  views;
    public int  likes;
    public int  comments;
    public int  shares;
    public int  favs;
    public String   docFrom;
    public String  curChannel;
    public String  shareUrl;
    public int pos;

    /**
     *音视频播放行为
     */
    public int mediaType;
    public String mediaStart;
    public String mediaFinish;
    public String mediaFinishRule;
    public String mediaEnd;
    public int mediaDuration;
    public int playDuration;
    /**
     * curTab（当前tab）
     */
    public String  curTab;
    /**
     *媒体类型
     */
    public String  reporterChannel;

    /**
     *文章读完程度
     */
    public String  contentFinish;
    /**
     *全文长度（字符长度）
     */
    public String  contentLength;
    /**
     *用户阅读长度（字符长度）
     */
    public String  readLength;

    /**
     *用户行为时长（s）
     */
    public int behaviorDuration;

    /**
     *  用户评论内容
     */
    public String commentContent;

    public JSBCStatisticContentDetailInteractModel(JSBCUserBehavior ub) {
        // Preset to the literal 未知, so the field is non-null unless a caller overwrites it.
        this.reporterChannel="未知";
        this.userBehavior=ub;
    }

}
