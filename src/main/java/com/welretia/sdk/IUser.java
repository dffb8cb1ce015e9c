package com.welretia.sdk;

/**
 * The channel's user plugin. WelretiaSDK calls a method only when isSupportMethod names it.
 */
public interface IUser {
    /**
     * methodName is the plain method name, for example "login", as WelretiaSDK passes it.
     */
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customParam);

    void exit();

    boolean showAccountCenter();

    void queryAntiAddiction();

    void submitExtraData(UserExtraData userExtraData);

    void switchLogin();

    void logout();

    void realNameRegister();

    void postGiftCode(String giftCode);
}
