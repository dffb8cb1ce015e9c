package com.welretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ss.union.game.sdk.TestEnv;
import com.welretia.sdk.utils.newDialog.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelretiaSDKTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        Field instance = WelretiaSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelretiaSDK.getInstance().setSDKListener(new WelretiaSDKListener() {
            @Override
            public void onInitSuccess() {
                heard.add("init");
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                heard.add("login " + userInfo.getUserID());
            }

            @Override
            public void onResult(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
    }

    private boolean consentStored() {
        return activity.getSharedPreferences("privateStatement", Context.MODE_PRIVATE).getBoolean("protocl", false);
    }

    private TextView view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static final List<String> PLUGINS_CREATED_ADS_FIRST = Arrays.asList(
            WelretiaSDK.CODE_PLUGIN_MISSING + " " + WelretiaSDK.ADS_PLUGIN,
            WelretiaSDK.CODE_PLUGIN_MISSING + " " + WelretiaSDK.USER_PLUGIN);

    @Test
    public void storedConsentShowsNoDialogAndCreatesThePluginsAtOnce() {
        activity.getSharedPreferences("privateStatement", Context.MODE_PRIVATE).edit().putBoolean("protocl", true).commit();

        WelretiaSDK.getInstance().init(activity);

        assertNull(ShadowDialog.getLatestDialog());
        // The plugin classes join the build later: for now each creation is reported missing.
        assertEquals(PLUGINS_CREATED_ADS_FIRST, heard);
        assertEquals(activity, WelretiaSDK.getInstance().getContext());
        assertEquals(activity.getApplication(), WelretiaSDK.getInstance().getApplication());
    }

    @Test
    public void agreeingStoresConsentAndCreatesThePlugins() {
        WelretiaSDK.getInstance().init(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());

        view(dialog, "agree_tv").performClick();

        assertTrue(consentStored());
        assertFalse(dialog.isShowing());
        assertEquals(PLUGINS_CREATED_ADS_FIRST, heard);
    }

    @Test
    public void disagreeingCreatesNoPluginAndStoresNothing() {
        WelretiaSDK.getInstance().init(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        view(dialog, "un_agree_tv").performClick();
        WelretiaSDK.getInstance().login();
        WelretiaSDK.getInstance().rewardedVideoAd(null);

        assertFalse(dialog.isShowing());
        assertFalse(consentStored());
        assertEquals(Arrays.asList(WelretiaSDK.CODE_UN_AGREE + " agreement refused",
                WelretiaSDK.CODE_NOT_SUPPORTED + " login",
                WelretiaSDK.CODE_NOT_SUPPORTED + " rewardedVideoAd"), heard);
    }

    @Test
    public void agreementLinksOpenTheTwoPages() {
        WelretiaSDK.getInstance().init(activity);
        TextView content = view(ShadowDialog.getLatestDialog(), "content_tv");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : links) {
            assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().matches("《.+》"));
            link.onClick(content);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("WEB_TITLE") + " " + intent.getStringExtra("WEB_URL"));
        }
        assertEquals(Arrays.asList("用户协议 https://www.welretia.example/user-agreement.html",
                "隐私政策 https://www.welretia.example/privacy-policy.html"), opened);
    }

    @Test
    public void paramsComeFromTheShippedFile() {
        WelretiaSDK.getInstance().init(activity);
        SDKParams params = WelretiaSDK.getInstance().getSDKParams();

        assertEquals("900000001", params.getString("AD_VideoKey"));
        assertTrue(params.getBoolean("moreVideo"));
        assertNull(params.getString("absent"));
        try {
            params.getBoolean("absent");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
