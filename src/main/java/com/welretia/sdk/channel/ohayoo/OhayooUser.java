/*
 * Adapts the channel SDK to WelretiaSDK's IUser interface. The constructor starts channel
 * initialization on the main thread, and login is the only method reported as supported and
 * implemented; every other IUser method does nothing or returns false.
 */
package com.welretia.sdk.channel.ohayoo;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;

public class OhayooUser implements IUser{

    private static final String[] supportMethods = new String[]{
            "login",
    };
    /**
     * Static, so login() uses the activity from the latest constructor call, shared across all
     * instances.
     */
    private static Activity mActivity;
    public OhayooUser(Activity activity){
        mActivity = activity;

        // Initialization is posted to the main thread, so it may still be pending when the
        // constructor returns.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OhayooSDK.getInstance().InitoHaYooSDK(WelretiaSDK.getInstance().getApplication(), mActivity);

            }
        });
    }
    @Override
    public boolean isSupportMethod(String methodName) {
        // Case-sensitive linear match against supportMethods; null or any name other than login
        // gives false.
        for (String v : supportMethods){
            if (v.equals(methodName)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {
        OhayooSDK.getInstance().Login(mActivity);
    }

    @Override
    public void loginCustom(String customParam) {
    }

    @Override
    public void exit() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

}
