/*
 * Stand-in for the game server's option config (CoreUrls.Config.URL_OPTION_CONFIG): the switches
 * and sub-configs GameSDKOption reads, for the package that asks. A request without "package" is
 * turned down. The real-name and anti-addiction settings are the game's, set with setRealName and
 * setAntiAddictionEnable (all off at first). When the request's "version_code" is older than the
 * latest version set with setLatestVersion, it carries an upgrade_config whose package
 * UpgradePackage serves.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionConfig implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/config/option";
    private static volatile int latestVersionCode;
    private static volatile boolean forced;

    /** The latest version of the game (0: none, no upgrade is offered) and whether it must be installed. */
    public static void setLatestVersion(int versionCode, boolean isForced) {
        latestVersionCode = versionCode;
        forced = isForced;
    }

    private static volatile boolean realNameAfterLogin;
    private static volatile boolean realNameCanClose;
    private static volatile boolean antiAddictionEnable;

    /** Whether the real-name page opens after a login, and whether it can be closed. */
    public static void setRealName(boolean afterLogin, boolean canClose) {
        realNameAfterLogin = afterLogin;
        realNameCanClose = canClose;
    }

    /** Whether a verified minor is stopped from playing. */
    public static void setAntiAddictionEnable(boolean enable) {
        antiAddictionEnable = enable;
    }

    @Override
    public JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String packageName = request.param("package");
        if (packageName.isEmpty()) {
            throw new GameServer.Failure(40001, "package is required");
        }
        JSONObject data = new JSONObject();
        int latest = latestVersionCode;
        if (latest > 0 && parseInt(request.param("version_code")) < latest) {
            data.put("upgrade_config", new JSONObject()
                    .put("info", "Version " + latest + " is out.")
                    .put("version", String.valueOf(latest))
                    .put("upgrade_type", "ApkUrl")
                    .put("url", request.baseUrl + UpgradePackage.PATH + "?package=" + packageName + "&version_code=" + latest)
                    .put("is_forced", forced));
        }
        return data
                .put("OtherConfig", new JSONObject().put("enable_catch", false).put("enable_adn_detect", true))
                .put("privacy_config", new JSONObject()
                        .put("privacy_h5_url", request.baseUrl + "/protocol/privacy?package=" + packageName))
                .put("anti_addiction_config", new JSONObject()
                        .put("account_config", identifyPopup())
                        .put("device_config", identifyPopup())
                        .put("trade_config", new JSONObject().put("anti_addiction_enable", antiAddictionEnable)));
    }

    private static JSONObject identifyPopup() throws JSONException {
        return new JSONObject().put("identify_validate_popup_config", new JSONObject()
                .put("show", realNameAfterLogin).put("closable", realNameCanClose));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
