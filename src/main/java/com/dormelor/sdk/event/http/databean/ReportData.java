/*
 * Pairs the size fields with the AdBean whose ids and reportsUrl build the report.
 */
package com.dormelor.sdk.event.http.databean;

/**
 * An event report of the ad in adBean.
 */
public class ReportData extends BaseReportData {

    public final AdBean adBean;

    public ReportData(AdBean adBean) {
        this.adBean = adBean;
    }
}
