/*
 * Stand-in for the game server's option config (CoreUrls.Config.URL_OPTION_CONFIG): the switches
 * and sub-configs GameSDKOption reads, for the package that asks. A request without "package" is
 * turned down.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionConfig implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/config/option";

    @Override
    public JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String packageName = request.param("package");
        if (packageName.isEmpty()) {
            throw new GameServer.Failure(40001, "package is required");
        }
        return new JSONObject()
                .put("OtherConfig", new JSONObject().put("enable_catch", false).put("enable_adn_detect", true))
                .put("privacy_config", new JSONObject()
                        .put("privacy_h5_url", request.baseUrl + "/protocol/privacy?package=" + packageName));
    }
}
