/*
 * Counts down the splash skip time and updates a "skip ad Ns" label each second. When the count
 * reaches zero, or when onFinish is called directly, it fires the skip listener once. The label is
 * released first, so later ticks no longer write to it.
 */
package com.dormelor.sdk.library;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SplashCountDown extends CountDownTimer {

    public TextView remainText;

    public SkipListener finishListener;

    public SplashCountDown(TextView remainText, long millisInFuture, long countDownInterval, SkipListener skipListener) {
        super(millisInFuture, countDownInterval);
        this.remainText = remainText;
        this.finishListener = skipListener;
    }

    /**
     * 释放view
     */
    public void clearView() {
        try {
            if (remainText != null) {
                remainText = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            clearView();
            // The listener is cleared after it fires, so onFinish called early from onTick, from
            // the close button and again by the timer itself reports the skip just once.
            if (finishListener == null) return;
            finishListener.onSkip();
            finishListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Integer division truncates, so 5999 ms shows 5s and anything under 1000 ms gives 0,
            // which ends the countdown at that tick.
            int count = (int) (millisUntilFinished / 1000);
            if (count <= 0) {
                onFinish();
                return;
            }
            if (remainText != null) {
                remainText.setText( "跳过广告 " + count + "s" );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface SkipListener {
        void onSkip();
    }
}
