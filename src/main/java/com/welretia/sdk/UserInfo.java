/*
 * Holds the player's ID, name and token, each set once by the constructor and never changed
 * afterwards; toString prints all three, and WelretiaSDK.onChannelLogin logs a login through it.
 */
package com.welretia.sdk;

/**
 * The logged-in player, as the channel reports it to the game.
 */
public class UserInfo {
    private final String userID;
    private final String userName;
    private final String token;

    public UserInfo(String userID, String userName, String token) {
        this.userID = userID;
        this.userName = userName;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{userID=" + userID + ", userName=" + userName + ", token=" + token + "}";
    }
}
