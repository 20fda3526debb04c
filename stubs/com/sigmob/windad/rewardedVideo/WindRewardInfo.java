/*
 * Stand-in for Sigmob's reward info (com.sigmob.windad.rewardedVideo.WindRewardInfo).
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    /** No video ever plays in the stand-in. */
    public boolean isComplete() {
        return false;
    }
}
