/*
 * Shows a banner ad from the FN SDK inside a layout it adds to a caller-supplied container.
 * Callers may set the position and margins on the shared singleton first; those settings persist
 * across loads. loadAd stores its arguments in instance fields and posts createView to the UI
 * thread. createView builds a RelativeLayout, sizes it full width, places it at the top or bottom
 * with the margins, and adds it to the parent. createAd then asks FnBannerAd to fill that layout,
 * and the SDK's callbacks are relayed to the caller's BannerAdListener.
 */
package com.torvolio.ad.advertising.defaultAd.BannerAd;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.torvolio.ad.advertising.defaultAd.AdListener;

public class BannerAd implements AdListener<BannerAdListener> {
    private static final String TAG = BannerAd.class.getName();

    private static BannerAd instance = null;

    private BannerAd() { }

    /**
     * Creates the single instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static BannerAd getInstance(){
        if (instance == null) {
            instance = new BannerAd();
        }
        return instance;
    }

    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 2;

    public static final String POSITION_STRING_TOP="top";
    public static final String POSITION_STRING_BOTTOM="bottom";

    /**
     * Read in createView, so it must be set before loadAd to affect that load.
     */
    int position = POSITION_TOP;

    /**
     * Only 1 and 2 are accepted; for example, setPosition(5) falls back to POSITION_TOP instead of
     * keeping the previous value.
     */
    public void setPosition(int position){
        if(position!=POSITION_TOP&&position!=POSITION_BOTTOM){
            this.position = POSITION_TOP;
        }else{
            this.position = position;
        }
    }

    /**
     * Stays null until setMargin is called; createView then substitutes a MarginData of all zeros.
     */
    MarginData marginData;

    public void setMargin(MarginData data){
        this.marginData = data;
    }

    /**
     * These fields are overwritten by each loadAd call, so only the most recent request's
     * container, layout and activity are kept.
     */
    ViewGroup parentContainer;
    RelativeLayout bannerContainer;
    Activity mContext;

    /**
     * A null activity still overwrites the stored fields but posts nothing, so no view is built
     * and no ad is requested.
     */
    @Override
    public void loadAd(Activity mContext, String posId, ViewGroup parentContainer, BannerAdListener listener) {
        this.parentContainer = parentContainer;
        this.bannerAdListener = listener;
        this.posId=posId;
        this.mContext = mContext;
        if (mContext != null) {
            mContext.runOnUiThread(() -> createView());
        }
    }

    String posId;
    BannerAdListener bannerAdListener;

    private void createView(){
        if(parentContainer!=null) {
            // POSITION_BOTTOM maps to Gravity.BOTTOM; every other value, including the default,
            // maps to Gravity.TOP.
            int gravity = position==POSITION_BOTTOM?Gravity.BOTTOM:Gravity.TOP;
            bannerContainer = new RelativeLayout(mContext);
            // Width MATCH_PARENT and height WRAP_CONTENT, so the banner spans the parent and takes
            // only the height of the ad.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,gravity);
            if(marginData==null){
                marginData = new MarginData();
            }
            // Margins are passed through unchanged and are read as pixels by LayoutParams.
            layoutParams.setMargins(marginData.getLeft(),marginData.getTop(),marginData.getRight(),marginData.getBottom());
            // Any exception from addView is caught and ignored, and the ad request below still
            // goes ahead.
            try {
                parentContainer.addView(bannerContainer,layoutParams);
            } catch (Exception e) {

            }
        }
        // Runs even when parentContainer is null; bannerContainer then keeps its earlier value,
        // which is null if no view was ever built.
        createAd();
    }

    private void createAd() {
        loadAd4_3(bannerContainer, mContext, bannerAdListener);
    }

    /**
     * The listener is passed in as a parameter, so each SDK callback reaches the listener of the
     * load that started it, even if a later loadAd replaces the field.
     */
    private void loadAd4_3(ViewGroup container, Activity activity, BannerAdListener fnBannerAdListener) {
        FnBannerAd fnAd = new FnBannerAd();
        fnAd.loadAd(activity, container, posId, new FnBannerAdListener() {
            @Override
            public void onExposure() {
                if (fnBannerAdListener != null) {
                    fnBannerAdListener.onLoaded();
                }
            }

            @Override
            public void onClosed() {
                if (fnBannerAdListener != null) {
                    fnBannerAdListener.onClosed();
                }
            }

            @Override
            public void onReceive() {

            }

            @Override
            public void onClicked() {
                if (fnBannerAdListener != null) {
                    fnBannerAdListener.onClick();
                }
            }

            @Override
            public void onError(int code, String type, String detail) {
                Log.e(TAG, "code:" + code + ",type:" + type + ",detail" + detail);
                if (fnBannerAdListener != null) {
                    fnBannerAdListener.onError(code, type, detail);
                }
            }
        });
    }

    /**
     * Holds the four banner margins in pixels; each defaults to 0.
     */
    public static class MarginData{
        int left;
        int top;
        int right;
        int bottom;

        public MarginData(){
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
