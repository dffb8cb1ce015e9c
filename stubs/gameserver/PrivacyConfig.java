/*
 * Stand-in for the game server's privacy-policy config (CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG):
 * whether the game shows the privacy popup, whether it is under the new personal-information
 * protocol, and the URLs of the user, privacy and identity protocol pages for the package that
 * asks. A request without "package" is turned down.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PrivacyConfig implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/privacy/config";

    private static volatile boolean usePrivacyPopup = true;
    private static volatile boolean newPersonalProtectProtocol;

    /** Sets the game's privacy popup setting that the server answers (true at first). */
    public static void setUsePrivacyPopup(boolean use) {
        usePrivacyPopup = use;
    }

    /** Sets whether the game is under the new personal-information protocol (false at first). */
    public static void setNewPersonalProtectProtocol(boolean isNew) {
        newPersonalProtectProtocol = isNew;
    }

    @Override
    public JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String packageName = request.param("package");
        if (packageName.isEmpty()) {
            throw new GameServer.Failure(40001, "package is required");
        }
        // the game's pages: by package, and by app id when the SDK sends one
        String query = "?package=" + encode(packageName);
        String appId = request.param("lg_sdk_platform_vid");
        if (!appId.isEmpty()) {
            query += "&app_id=" + encode(appId);
        }
        return new JSONObject()
                .put("use_privacy_popup", usePrivacyPopup)
                .put("is_new_personal_protect_protocol", newPersonalProtectProtocol)
                .put("user_protocol", request.baseUrl + "/protocol/user" + query)
                .put("privacy_protocol", request.baseUrl + "/protocol/privacy" + query)
                .put("identify_protocol", request.baseUrl + "/protocol/identify" + query);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
