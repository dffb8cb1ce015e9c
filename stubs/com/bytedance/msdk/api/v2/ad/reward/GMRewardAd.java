/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a rewarded
 * video. It serves no real ads: a loaded one shows as a plain full-screen view, and dismissing it
 * pays the reward the slot asked for.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

public class GMRewardAd extends StandInAd {
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        slot = adSlot;
        load(adUnitId, callback::onRewardVideoLoadFail, () -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener adListener) {
        listener = adListener;
    }

    public void showRewardAd(Activity activity) {
        showRewardAd(activity, null);
    }

    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
        boolean shown = show(activity, () -> {
            listener.onRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return true;
                }

                @Override
                public float getAmount() {
                    return slot.getRewardAmount();
                }

                @Override
                public String getRewardName() {
                    return slot.getRewardName();
                }
            });
            listener.onVideoComplete();
            listener.onRewardedAdClosed();
        });
        if (shown) {
            listener.onRewardedAdShow();
        } else {
            listener.onRewardedAdShowFail(notReady());
        }
    }
}
