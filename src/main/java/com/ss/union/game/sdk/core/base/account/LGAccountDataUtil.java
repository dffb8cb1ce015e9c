package com.ss.union.game.sdk.core.base.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The account data the SDK keeps: the logged-in user with its login token, and the device's
 * visitor account, which is kept in the app's storage on the SD card (its files dir when there is
 * none).
 */
public class LGAccountDataUtil {
    private static final String SP_NAME = "lg_account";
    private static final String KEY_LOGIN_USER = "key_login_user";
    private static final String VISITOR_FILE = "lg_visitor_user.json";

    /**
     * "13812345678" → "138****5678"; numbers of fewer than 7 digits are left as they are.
     */
    public static String getMobileWithRegular(String mobile) {
        // Null and numbers shorter than 7 characters come back unchanged; e.g. "1234567" →
        // "123****4567", where the kept 3 and last 4 meet exactly.
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static void saveLoginUser(User user) {
        try {
            // A null user stores "", which every reader below treats as logged out.
            SPUtils.getInstance(SP_NAME).put(KEY_LOGIN_USER, user == null ? "" : user.toJson().toString());
        } catch (JSONException e) {
            LogUtils.log("login user not saved: " + e);
        }
    }

    /**
     * @return the logged-in user's token, or "" when no one is logged in
     */
    public static String getLoginToken() {
        return loginUserField("token");
    }

    /**
     * @return the logged-in user's open id, or "" when no one is logged in
     */
    public static String getCurrentUserOpenId() {
        return loginUserField("open_id");
    }

    /**
     * @return how the logged-in user signed in (e.g. CLOUD_PHONE, GUEST), or ""
     */
    public static String getLoginType() {
        return loginUserField("login_type");
    }

    private static String loginUserField(String name) {
        String saved = SPUtils.getInstance(SP_NAME).getString(KEY_LOGIN_USER, "");
        try {
            // An empty or unparseable saved user reads as "", as does a missing field, since
            // optString gives "".
            return TextUtils.isEmpty(saved) ? "" : new JSONObject(saved).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    public static boolean isLogined() {
        // Logged in means only that a non-empty token is saved; nothing checks it with the server.
        return !TextUtils.isEmpty(getLoginToken());
    }

    /**
     * Whether the logged-in user is the visitor kept on this device.
     */
    public static boolean isVisitor() {
        Context context = GlobalApplicationUtils.getContext();
        // The visitor file is read only while someone is logged in, so a logged-out state never
        // counts as visitor.
        VisitorUser visitor = context == null || !isLogined() ? null : readUserDataFromSD(context);
        // The match is by token, so the visitor file and the saved login user must hold the same
        // token.
        return visitor != null && visitor.user != null && getLoginToken().equals(visitor.user.token);
    }

    /**
     * @return the visitor kept on this device, or null
     */
    public static VisitorUser readUserDataFromSD(Context context) {
        File file = visitorFile(context);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The file length sizes the buffer; the loop stops at end of stream or a full buffer,
            // and only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            VisitorUser visitor = new VisitorUser();
            visitor.tokenValid = json.optBoolean("token_valid");
            // A file without a "user" object throws here and reads as null, as does any I/O or
            // JSON failure.
            visitor.user = User.fromJson(json.getJSONObject("user"));
            return visitor;
        } catch (IOException | JSONException e) {
            LogUtils.log("visitor not read: " + e);
            return null;
        }
    }

    public static void saveUserData2SD(Activity activity, VisitorUser visitor) {
        // Overwrites the whole file; a failure is only logged, so the caller cannot tell.
        try (FileOutputStream out = new FileOutputStream(visitorFile(activity))) {
            out.write(new JSONObject().put("token_valid", visitor.tokenValid).put("user", visitor.user.toJson())
                    .toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            LogUtils.log("visitor not saved: " + e);
        }
    }

    private static File visitorFile(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; reads and writes
        // must both go through this method to find the same file.
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), VISITOR_FILE);
    }
}
