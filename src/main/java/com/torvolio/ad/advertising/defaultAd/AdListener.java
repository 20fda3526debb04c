/*
 * Load contract shared by ad loaders; T is each loader's callback type.
 */
package com.torvolio.ad.advertising.defaultAd;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdListener<T> {
    void loadAd(Activity activity, String posId, ViewGroup container, T listener);
}
