/*
 * Plain holder of an ad's ids that travels as event data to FnBaseListener and into
 * AdHelper.reportEvent, which turns each non-null field into a query parameter of reportsUrl.
 * Nothing is checked on set, and every field starts null.
 */
package com.dormelor.sdk.event.http.databean;

/**
 * Ids of an ad and the address its reports go to, handed to listeners and reports.
 */
public class AdBean {

    private String appId;
    private String adId;
    private String thAppId;
    private String thAdsId;
    private String requestId;
    private String orderId;
    /**
     * AdHelper.reportEvent sends this as the ext parameter of the report.
     */
    private String ext;
    /**
     * Base of every report URL; when null or empty, AdHelper.reportEvent sends nothing, and the
     * beans built by onAdClicked and NativeAdView.showAd leave it null.
     */
    private String reportsUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getThAppId() {
        return thAppId;
    }

    public void setThAppId(String thAppId) {
        this.thAppId = thAppId;
    }

    public String getThAdsId() {
        return thAdsId;
    }

    public void setThAdsId(String thAdsId) {
        this.thAdsId = thAdsId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getReportsUrl() {
        return reportsUrl;
    }

    public void setReportsUrl(String reportsUrl) {
        this.reportsUrl = reportsUrl;
    }
}
