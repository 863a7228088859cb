/*
 * Holds one banner entry as four string fields, each read and written through a matching getter
 * and setter. It implements the XBanner library's BaseBannerInfo interface so that a list of these
 * objects can be handed to that banner view. The two interface methods return null without reading
 * any of the fields.
 */
package com.talrolia.intelligenceportal_demo.entity;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class BannerInfo implements BaseBannerInfo {

    private String ANDROID_IMG;
    private String IMG_KEY;
    private String TITLE;
    private String URL;

    public String getANDROID_IMG() {
        return ANDROID_IMG;
    }

    public void setANDROID_IMG(String ANDROID_IMG) {
        this.ANDROID_IMG = ANDROID_IMG;
    }

    public String getIMG_KEY() {
        return IMG_KEY;
    }

    public void setIMG_KEY(String IMG_KEY) {
        this.IMG_KEY = IMG_KEY;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
