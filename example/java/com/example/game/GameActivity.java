package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.WelretiaSDKListener;
import com.welretia.sdk.channel.ohayoo.upload.oHayooTools;
import com.welretia.sdk.channel.ohayooo.ad.IPlayAgainAdsListener;
import com.welretia.sdk.channel.ohayooo.ad.OhayooADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's Activity: it starts the channel SDK when it is created, as a game does; its buttons
 * (here the methods login, watchVideo and watchAgain) log in and show rewarded videos. Each result
 * is listed on screen.
 */
public class GameActivity extends Activity implements WelretiaSDKListener {
    /** What the SDK has answered so far, in order. */
    final List<String> results = new ArrayList<>();
    /**
     * The content view; ExampleLauncher finds an ad by looking for a child above it.
     */
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setText("Starting the SDK...");
        // Shown before init, so every answer has a view to be listed in.
        setContentView(status);

        // Set before init, so an answer to init already finds this listener.
        WelretiaSDK.getInstance().setSDKListener(this);
        WelretiaSDK.getInstance().init(this);
    }

    void login() {
        WelretiaSDK.getInstance().login();
    }

    /** The "video for 10 coins" button. */
    void watchVideo() {
        oHayooTools.getInstance().gt_ad_button_show("rewarded video", "shop", "coins", 900000001);
        WelretiaSDK.getInstance().rewardedVideoAd(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onAdsComplete() {
                show("rewarded video: onAdsComplete, the game pays 10 coins");
            }
        });
    }

    /** The "video for 10 coins, and maybe 20 more" button. */
    void watchAgain() {
        OhayooADManager.getInstance().TitleMessage("20 coins");
        OhayooADManager.getInstance().rewardedVideoAdAgain(new IPlayAgainAdsListener() {
            @Override
            public void onAdsComplete() {
                show("watch-again: onAdsComplete, the game pays 10 coins");
            }

            @Override
            public void onAdsCompleteAgain() {
                show("watch-again: onAdsCompleteAgain, the game pays 20 coins");
            }
        });
    }

    @Override
    public void onInitSuccess() {
        show("init: onInitSuccess");
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        show("login: onLoginSuccess " + userInfo);
    }

    @Override
    public void onResult(int code, String msg) {
        show("result: " + code + " " + msg);
    }

    private void show(String result) {
        // Kept in arrival order; the whole list is redrawn on each answer.
        results.add(result);
        status.setText(TextUtils.join("\n", results));
    }
}
