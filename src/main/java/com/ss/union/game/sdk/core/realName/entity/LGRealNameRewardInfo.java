package com.ss.union.game.sdk.core.realName.entity;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

/**
 * The reward the game gives for a real-name verification, from the option config's identify award
 * config.
 */
public class LGRealNameRewardInfo {
    public String awardName;
    public String awardIcon;
    public String awardCustomInfo;

    /**
     * @return the reward of the option config, or null when it gives none
     */
    public static LGRealNameRewardInfo fromConfig() {
        GameSDKOption option = GameOptionConfig.getOption();
        // A missing option config and a disabled award both give null. identifyAwardConfig is read
        // without a null check, so an option must carry one.
        if (option == null || !option.identifyAwardConfig.awardEnabled) {
            return null;
        }
        LGRealNameRewardInfo info = new LGRealNameRewardInfo();
        // Each field is taken as the config holds it and may be null.
        info.awardName = option.identifyAwardConfig.awardName;
        info.awardIcon = option.identifyAwardConfig.awardIcon;
        info.awardCustomInfo = option.identifyAwardConfig.awardCustomInfo;
        return info;
    }
}
