/*
 * Stand-in for the game server's device account (CoreUrls.Account.URL_DEVICE_UID): gives each
 * device id one SDK user id, the same on every ask. A request without "device_id" is turned down.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DeviceUid implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/account/device_uid";
    private static final long FIRST_UID = 100001;

    private final Map<String, Long> uids = new HashMap<>();

    @Override
    public synchronized JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String deviceId = request.param("device_id");
        if (deviceId.isEmpty()) {
            throw new GameServer.Failure(40001, "device_id is required");
        }
        Long uid = uids.get(deviceId);
        if (uid == null) {
            uid = FIRST_UID + uids.size();
            uids.put(deviceId, uid);
        }
        return new JSONObject().put("uid", uid);
    }
}
