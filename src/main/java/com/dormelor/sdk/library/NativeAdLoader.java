package com.dormelor.sdk.library;

import com.dormelor.sdk.api.FnBaseListener;

/**
 * Loader of native ads; its events go to baseListener.
 */
public class NativeAdLoader extends BaseAdLoader<FnBaseListener> {
}
