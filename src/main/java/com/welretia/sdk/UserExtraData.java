package com.welretia.sdk;

/**
 * The player's game data that a game hands to the user plugin (IUser.submitExtraData).
 */
public class UserExtraData {
}
