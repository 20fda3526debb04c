/*
 * Holds the width and height strings that AdHelper.reportEvent appends as ad_w and ad_h; the
 * four-argument reportEvent sets both before sending, and null values are left out of the URL.
 */
package com.dormelor.sdk.event.http.databean;

/**
 * Size of the ad's view and the reason its show may not count as a normal exposure.
 */
public class BaseReportData {

    private String adW;
    private String adH;
    private String ext;

    public String getAdW() {
        return adW;
    }

    public void setAdW(String adW) {
        this.adW = adW;
    }

    public String getAdH() {
        return adH;
    }

    public void setAdH(String adH) {
        this.adH = adH;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
