/*
 * Public fields that callers may set directly, as the test does, each with a getter that returns
 * it unchanged. On a new instance every String field is null and every int field is zero, so an
 * absent value and a real zero look alike to readers.
 */
package com.dormelor.sdk.event.http.databean;

import java.util.List;

/**
 * The ad server's answer to a splash request, one field per key of its JSON.
 */
public class SplashRequestResponse {

    public String request_id;
    public String th_app_id;
    public String th_ads_id;
    public String img_url;
    public String icon;
    public String video_url;
    public int video_duration;
    public String jump_url;
    public String customized_invoke_url;
    public int interactionType;
    public int interactionTypeForce;
    public int js_load;
    public String js_source;
    public int hot_area;
    public String reports_jc_url;
    /**
     * The show and click tracking of the ad, as TrackEvent items.
     */
    public List<?> track_event;

    public String getRequest_id() {
        return request_id;
    }

    public String getTh_app_id() {
        return th_app_id;
    }

    public String getTh_ads_id() {
        return th_ads_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getCustomized_invoke_url() {
        return customized_invoke_url;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getInteractionTypeForce() {
        return interactionTypeForce;
    }

    public int getJs_load() {
        return js_load;
    }

    public String getJs_source() {
        return js_source;
    }

    public int getHot_area() {
        return hot_area;
    }

    public String getReports_jc_url() {
        return reports_jc_url;
    }

    /**
     * The wildcard type means elements must be cast to TrackEvent before use; nothing here checks
     * their type.
     */
    public List<?> getTrack_event() {
        return track_event;
    }
}
