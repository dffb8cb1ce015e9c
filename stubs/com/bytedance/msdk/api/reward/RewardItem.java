/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the reward a
 * watched rewarded video earns. It serves no real ads.
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
