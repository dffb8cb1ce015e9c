package com.ss.union.game.sdk.core.base.account.constant;

/**
 * The account module's constants.
 */
public class LGAccountConstant {

    /**
     * How an account logs in; getName() is the name the server and the events use.
     */
    public enum LoginType {
        /**
         * The names are what the server and events see; the Douyin constant's name is DOUYIN_AUTH,
         * not DOUYIN.
         */
        LOGIN_TYPE_TOKEN("TOKEN"),
        LOGIN_TYPE_CLOUD_PHONE("CLOUD_PHONE"),
        LOGIN_TYPE_VIRTUAL_PHONE("VIRTUAL_PHONE"),
        LOGIN_TYPE_GUEST("GUEST"),
        LOGIN_TYPE_DOUYIN("DOUYIN_AUTH");

        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
