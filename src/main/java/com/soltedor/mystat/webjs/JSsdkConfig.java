/*
 * Holds a static table of the JavaScript bridge methods that pages may call, keyed by method name,
 * and checks dotted method and parameter paths against it. Each value is either true, meaning the
 * method is known but has no further schema, or a nested map. In a nested map, an optional level
 * key gives the lowest domain level that WebJSUtils.checkPermission demands, and an object key
 * lists the parameter names accepted. The static initializer fills the table once. isAllowed reads
 * it here, and checkPermission reads it by looking up the name of the method that called it.
 */
package com.soltedor.mystat.webjs;

import android.text.TextUtils;

import java.util.Map;

/**
 * methodSchemas is used through the raw Map type, so nested values come back as Object and are
 * checked with instanceof or cast before use.
 */
public class JSsdkConfig {

    // 定义方法的权限
    public static final Map methodSchemas = new MyMap();
    static {

        // Each entry has the same shape: the outer level is compared with the page's domain level,
        // and object maps parameter names to true so that isAllowed accepts paths such as
        // jsbcJSSDKCanIUse.object.schema.
        methodSchemas.put("jsbcJSSDKCanIUse", new MyMap()
                .with("level", 0)
                .with("object", new MyMap()
                        .with("schema", true)
                )
        );
        // Level 0 passes for any domain level of 0 or more. checkPermission gives an unmatched
        // domain -1, so even these methods are refused there.
        methodSchemas.put("getSystemInfo", new MyMap()
        .with("level", 0)
        );
        methodSchemas.put("getNetworkType", new MyMap()
        .with("level", 0)
        );
        // Level 1 needs the page's domain to be listed at level 1 or above, so a domain at level 0
        // is refused. getUserInfoForce below repeats the same schema.
        methodSchemas.put("getUserInfo", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
                .with("showSecret", true)
        )
        );
        methodSchemas.put("getUserInfoForce", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("showSecret", true)
        )
        );
        methodSchemas.put("verifyIDCard", new MyMap()
        .with("level", 0)
        );
        methodSchemas.put("getUserMobile", new MyMap()
        .with("level", 0)
        );
        // The share-data methods here and below accept the same four parameter names. The three
        // menu-share variants after onMenuShareTimeline also accept type and dataUrl.
        methodSchemas.put("updateTimelineShareData", new MyMap()
        .with("level", 0)
        .with("level", 0)
        .with("object", new MyMap()
                .with("title", true)
                .with("desc", true)
                .with("link", true)
                .with("imgUrl", true)
        )
        );
        methodSchemas.put("updateAppMessageShareData", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("link", true)
        .with("imgUrl", true)
        )
        );
        methodSchemas.put("onMenuShareTimeline", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("link", true)
        .with("imgUrl", true)
        )
        );
        methodSchemas.put("onMenuShareAppMessage", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("link", true)
        .with("imgUrl", true)
        .with("type", true)
        .with("dataUrl", true)
        )
        );
        methodSchemas.put("onMenuShareSina", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("link", true)
        .with("imgUrl", true)
        .with("type", true)
        .with("dataUrl", true)
        )
        );
        methodSchemas.put("onMenuShareQQ", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("link", true)
        .with("imgUrl", true)
        .with("type", true)
        .with("dataUrl", true)
        )
        );
        // Here object maps straight to true and not to a parameter map. isAllowed therefore
        // accepts openShareMenu and openShareMenu.object but refuses any deeper path, such as
        // openShareMenu.object.title.
        methodSchemas.put("openShareMenu", new MyMap()
        .with("level", 0)
        .with("object", true)
        );
        methodSchemas.put("openWXminiProgram", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("miniProgramId", true)
        .with("path", true)
        )
        );
        methodSchemas.put("shareWeiXinMiniProgram", new MyMap()
        .with("level", 0)
        .with("object", new MyMap()
        .with("title", true)
        .with("desc", true)
        .with("webpageUrl", true)
        .with("miniProgramId", true)
        .with("path", true)
        .with("hdImageData", true)
        .with("withShareTicket", true)
        )
        );
        // chooseVideo through onVoicePlayEnd all require domain level 1, because they reach media
        // and recording on the device.
        methodSchemas.put("chooseVideo", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("maxDuration", true)
        .with("sourceType", true)
        .with("camera", true)
        )
        );

        methodSchemas.put("chooseImage", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("count", true)
        .with("sourceType", true)
        .with("sizeType", true)
        )
        );
        methodSchemas.put("previewImage", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("current", true)
        .with("urls", true)
        .with("x", true)
        .with("y", true)
        .with("w", true)
        .with("h", true)
        )
        );
        methodSchemas.put("startRecord", new MyMap()
        .with("level", 1)
        );
        methodSchemas.put("stopRecord", new MyMap()
        .with("level", 1)
        );
        methodSchemas.put("onVoiceRecordEnd", new MyMap()
        .with("level", 1)
        );
        methodSchemas.put("playVoice", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("localId", true)
        )
        );
        methodSchemas.put("pauseVoice", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("localId", true)
        )
        );
        methodSchemas.put("stopVoice", new MyMap()
        .with("level", 1)
        .with("object", new MyMap()
        .with("localId", true)
        )
        );
        methodSchemas.put("onVoicePlayEnd", new MyMap()
        .with("level", 1)
        );
        // From getLocation on, most entries have no level key, only an object schema or true.
        // getWebToken, getUserToken and the three upload methods are the ones that set a level.
        methodSchemas.put("getLocation", new MyMap()
        .with("object", new MyMap()
        .with("type", true)
        )
        );
        methodSchemas.put("openAPP", new MyMap()
                .with("object", new MyMap()
                        .with("urlSchemes", true)
                )
        );
        methodSchemas.put("openArticle", new MyMap()
                .with("object", new MyMap()
                        .with("type", true)
                        .with("sourceid", true)
                )
        );
        // A plain true marks a method with no schema. checkPermission cannot cast it to MyMap, so
        // it uses level 0, and isAllowed accepts only the bare name, so readArticle.x is refused.
        methodSchemas.put("readArticle", true);
        methodSchemas.put("jumpPublish", true);


        methodSchemas.put("getCommand", true);
        methodSchemas.put("parseWebText", true);
        methodSchemas.put("getWebToken", new MyMap()
                .with("level", 1)
        );
        // getUserToken demands level 10, the highest level in the table, so only a domain listed
        // at level 10 or more can call it.
        methodSchemas.put("getUserToken", new MyMap()
                .with("level", 10)
        );
        methodSchemas.put("uploadImage", new MyMap()
                .with("level", 1)
                .with("object", new MyMap()
                        .with("localId", true)
                        .with("isShowProgressTips", true)
                )
        );
        methodSchemas.put("uploadVideo", new MyMap()
                .with("level", 1)
                .with("object", new MyMap()
                        .with("localId", true)
                        .with("isShowProgressTips", true)
                )
        );
        methodSchemas.put("uploadVoice", new MyMap()
                .with("level", 1)
                .with("object", new MyMap()
                        .with("localId", true)
                        .with("isShowProgressTips", true)
                )
        );
        methodSchemas.put("jsbcPay", new MyMap()
                .with("object", new MyMap()
                        .with("type", true)
                        .with("orderInfo", true)
                )
        );
        methodSchemas.put("scanQRCode", new MyMap()
                .with("object", new MyMap()
                        .with("sourceType", true)
                        .with("autoPushWeb", true)
                )
        );
        methodSchemas.put("closePage", true);
        methodSchemas.put("needShowClosePage", true);
        methodSchemas.put("needShowNavBar", new MyMap()
                .with("object", new MyMap()
                        .with("isShow", true)
                )
        );
        methodSchemas.put("goToMainPage", true);

        // addPlayer accepts the full set of player options plus the position and size values x, y,
        // w and h. The player methods after it all accept a tag parameter.
        methodSchemas.put("addPlayer", new MyMap()
        .with("object", new MyMap()
        .with("tag", true)
        .with("type", true)
        .with("url", true)
        .with("thumb", true)
        .with("isAutoPlay", true)
        .with("hideProgressbar", true)
        .with("roomId", true)
        .with("isLive", true)
        .with("ads", true)
        .with("x", true)
        .with("y", true)
        .with("w", true)
        .with("h", true)
        )
        );
        methodSchemas.put("removePlayer", new MyMap()
        .with("object", new MyMap()
        .with("tag", true)
        )
        );
        methodSchemas.put("playerSetUrl", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                )
        );
        methodSchemas.put("playerSetVol", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                        .with("vol", true)
                )
        );
        methodSchemas.put("playerGetInfo", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                )
        );
        methodSchemas.put("playerPlay", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                )
        );
        methodSchemas.put("playerSetScreenMode", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                        .with("screenMode", true)
                )
        );
        methodSchemas.put("playerStop", new MyMap()
                .with("object", new MyMap()
                        .with("tag", true)
                )
        );
        methodSchemas.put("playerStateChanged", true);
        methodSchemas.put("setPlayerStateListener", new MyMap()
        .with("object", new MyMap()
                .with("tag", true)
        )
        );

        methodSchemas.put("pushToGovPay", new MyMap()
        .with("object", new MyMap()
                .with("mtdCd", true)
                .with("clCd", true)
        )
        );
        methodSchemas.put("setMenu", new MyMap()
        .with("object", new MyMap()
        .with("tag", true)
        .with("hideProgressbar", true)
        .with("resolution", true)
        .with("resolutionSelectIndex", true)
        .with("line", true)
        .with("lineSelectIndex", true)
        .with("subScreen", true)
        .with("subScreenSelectIndex", true)
        .with("resolutionSelect", true)
        .with("lineSelect", true)
        .with("subScreenSelect", true)
        )
        );
        methodSchemas.put("addDanmaku", new MyMap()
        .with("object", new MyMap()
        .with("tag", true)
        .with("danmaku", true)
        )
        );
        methodSchemas.put("setHalfScreenTopItems", new MyMap()
        .with("object", new MyMap()
        .with("tag", true)
        .with("leftImage", true)
        .with("leftSelect", true)
        .with("rightImage", true)
        .with("rightSelect", true)
        )
        );
        methodSchemas.put("openLocation", new MyMap()
        .with("object", new MyMap()
        .with("latitude", true)
        .with("longitude", true)
        .with("name", true)
        .with("address", true)
        .with("scale", true)
        .with("infoUrl", true)
        )
        );
        // reportStatistic is the last entry. New methods belong inside this static block, because
        // Java runs it before isAllowed or checkPermission can first read the table.
        methodSchemas.put("reportStatistic", new MyMap()
        .with("object", new MyMap()
        .with("params", true)
        .with("globalId", true)
        .with("recommend", true)
        )
        );
    }

    // 判断以点分隔的方法/参数路径是否在方法定义中
    public static boolean isAllowed(String key) {
        // A null or empty path is never allowed.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // split drops trailing empty strings. So "getUserInfo." becomes one segment and is
        // allowed, while "." yields no segments at all. A leading or doubled dot gives an empty
        // segment that no map contains, so that path is refused.
        String[] keys = key.split("\\.");
        // A bare method name is allowed whatever its value, true or a map.
        if (keys.length == 1 && methodSchemas.containsKey(keys[0])) {
            return true;
        }

        Object o = null;
        Map map = null;
        // Each segment moves one map deeper. For getUserInfo.object.showSecret, segment 0 picks
        // the getUserInfo map and segment 1 its object map. Segment 2 is the last segment and is
        // present, so the path returns true.
        for (int i=0; i<keys.length; i++) {
            String k = keys[i];
            // map is null only on the first pass, when the lookup starts at the top-level table.
            if (map == null) {
                map = methodSchemas;
                if (map.containsKey(k)) {
                    o = map.get(k);
                } else {
                    return false;
                }
            } else if (map.containsKey(k)) {
                // The last segment is allowed as soon as its key exists, whatever its value, so
                // getUserInfo.level is also accepted.
                if (i == keys.length-1) {
                    return true;
                }
                o = map.get(k);
            } else {
                return false;
            }
            // A true value ends the path. It is accepted only if no segments follow it, so
            // readArticle.x fails here.
            if (o instanceof Boolean) {
                if (i != keys.length-1) {
                    return false;
                }
                return true;
            } else if (o instanceof Map) {
                map = (Map) o;
            } else {
                // Any other value, such as the Integer under level, cannot be walked into, so
                // getUserInfo.level.x is refused.
                return false;
            }
        }
        // Reached only when split produced no segments, as for "." or "..".
        return false;
    }

}
