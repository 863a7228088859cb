// Stand-in for XBanner's com.stx.xhb.xbanner.entity.BaseBannerInfo (xiaohaibin/XBanner, not on
// Maven Central): the model of one banner page.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
