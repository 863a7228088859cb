/*
 * Supplies an empty default for every handler that WebJsBase reaches after its permission checks,
 * so each bridge method is safe to call before a subclass implements it. Several no-argument
 * handlers forward null to their one-argument twin. As a result, overriding only the one-argument
 * form covers calls arriving through either overload.
 */
package com.soltedor.mystat.webjs;

/**
 * Meant to be extended; WebJsBase inherits it and subclasses override the handlers they support.
 */
public class WebJsFuncImpl {
    public void openArticleImpl(String json) {

    }

    public void reportStatisticImpl(String params) {

    }

    public void openAPPImpl(String params) {

    }

    public void openWXminiProgramImpl(String params) {

    }

    /**
     * Not called by WebJsBase, which calls the one-argument form directly; it stays as a
     * forwarding overload.
     */
    public void getUserTokenImpl() {
        getUserTokenImpl(null);
    }

    public void getUserTokenImpl(String params) {

    }

    public void getUserInfoImpl() {
        getUserInfoImpl(null);
    }

    public void getUserInfoImpl(String params) {

    }


    /**
     * Called by WebJsBase.getUserInfoForce() with no argument, so the override point is the
     * one-argument form below.
     */
    public void getUserInfoForceImpl() {
        getUserInfoForceImpl(null);
    }

    public void getUserInfoForceImpl(String params) {

    }

    public void shareWeiXinMiniProgramImpl(String params) {

    }

    public void verifyIDCardImpl(String params) {

    }

    public void updateTimelineShareDataImpl(String params) {

    }

    public void updateAppMessageShareDataImpl(String params) {

    }

    public void updateShareDataImpl(String params) {

    }

    public void addPlayerImpl(String params) {

    }

    public void playerSetUrlImpl(String params) {

    }

    public void playerPlayImpl(String params) {

    }

    public void playerPauseImpl(String params) {

    }

    public void playerStopImpl(String params) {

    }

    public void setPageScreenModeImpl(String jsonStr) {

    }

    public void removePlayerImpl(String params) {

    }

    public void playerGetInfoImpl(String params) {

    }

    public void playerSetScreenModeImpl(String params) {

    }

    public void addDanmakuImpl(String params) {

    }

    public void playerSetVolImpl(String params) {

    }

    public void playerStateChangedImpl() {

    }


    /**
     * Only forwards null; WebJsBase reaches the one-argument form directly.
     */
    public void logoutFinishImpl() {
        logoutFinishImpl(null);
    }

   public  void logoutFinishImpl(String params) {

    }

    /**
     * Has no one-argument form, so anything the page passes to goToMainPage is lost before it gets
     * here.
     */
    public void goToMainPageImpl() {

    }
    public void setPlayerStateListenerImpl(String id) {

    }
    public void uploadImageImpl(String params) {

    }
    public void openLocationImpl(String params) {

    }
    public void chooseImageImpl(String param) {

    }
    public void uploadVoiceImpl(String params) {

    }

    public void parseWebTextImpl(String params) {

    }
    public void playVoiceImpl(String params) {

    }
    public void getWebTokenImpl() {

    }

    public void onVoicePlayEndImpl() {

    }

    public void uploadVideoImpl(String param) {

    }
    public void scanQRCodeImpl(String params) {

    }

    public void needShowNavBarImpl(String params) {

    }

    public void previewImageImpl(String param) {

    }

    public void jsbcPayImpl(String params) {

    }

    /**
     * The only handler WebJsBase calls without a permission check.
     */
    public void jsbcJSSDKCanIUseImpl(String params) {

    }

    public void jumpPublishImpl() {

    }

    /**
     * Always reached with no argument from the bridge, so the one-argument override sees null.
     */
    public void needShowClosePageImpl() {
        needShowClosePageImpl(null);
    }

    public void needShowClosePageImpl(String params) {

    }

    public void getNetworkTypeImpl() {
        getNetworkTypeImpl(null);
    }

    public void getNetworkTypeImpl(String params) {

    }

    public void stopVoiceImpl(String params) {

    }

    public void getSystemInfoImpl() {
        getSystemInfoImpl(null);
    }

    public void setHalfScreenTopItemsImpl(String params) {

    }

    public void getSystemInfoImpl(String params) {

    }

    public void startRecordImpl() {

    }
    public void pauseVoiceImpl(String params) {

    }
    public void setMenuImpl(String params) {

    }
    public void getCommandImpl() {

    }
    public void chooseVideoImpl(String params) {

    }

    public void openShareMenuImpl(String params) {

    }
    public void getLocationImpl(String params) {

    }
    /**
     * WebJsBase calls the one-argument form directly; this overload just forwards null.
     */
    public void closePageImpl() {
        closePageImpl(null);
    }

    public void closePageImpl(String params) {

    }
    public void stopRecordImpl() {

    }

    public void downloadImageImpl(String params) {
    }

    public void onMenuShareTimelineImpl(String params) {

    }

    public void onVoiceRecordEndImpl() {

    }

    public void onMenuShareQQImpl(String params) {

    }

    public void onMenuShareSinaImpl(String params) {

    }

    public void onMenuShareAppMessageImpl(String params) {

    }

    /**
     * Reached from WebJsBase.readArticle, which drops the page's argument, so the one-argument
     * handler receives null.
     */
    public  void readArticleImpl() {
        readArticleImpl(null);
    }
    public void readArticleImpl(String params) {

    }
    public void getUserMobileImpl(String params) {

    }

    public void pushToGovPayImpl(String params) {

    }
}
