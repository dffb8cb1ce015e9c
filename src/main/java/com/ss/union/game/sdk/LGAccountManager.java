package com.ss.union.game.sdk;

import com.ss.union.game.sdk.account.LGAccountService;

/**
 * The game's entry to the account module.
 */
public class LGAccountManager {
    /**
     * One service for the process, so the global login callback set on it is shared by every page.
     */
    private static final LGAccountService SERVICE = new LGAccountService();

    public static LGAccountService getAccountService() {
        return SERVICE;
    }
}
