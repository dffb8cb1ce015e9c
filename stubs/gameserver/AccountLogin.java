/*
 * Stand-in for the game server's account login (CoreUrls.Account.URL_LOGIN): turns a proof of an
 * account into the SDK's user. "login_type" says which proof: CLOUD_PHONE takes the phone session
 * that the maker's sign-in opened ("session_key"), VIRTUAL_PHONE a test number ("mobile") whose
 * code the SDK checked, GUEST a visitor token ("visitor_token") that this server gave out before,
 * or none for a new visitor, TOKEN a token ("token") given out before (else 10001), and
 * DOUYIN_AUTH a TikTok auth code ("auth_code"; in a bind, scene 2, the TikTok account joins the
 * account of the logged-in user's "token"). open_id and token are computed from the account, so
 * the same account always gets the same user.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountLogin implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/account/login";
    private static final String GUEST = "guest:";

    /** The account of each token given out. */
    private final Map<String, String> accounts = new HashMap<>();
    /** The account each bound TikTok account joined. */
    private final Map<String, String> bound = new HashMap<>();

    @Override
    public synchronized JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String type = request.param("login_type");
        String account;
        if ("CLOUD_PHONE".equals(type)) {
            account = "phone:" + required(request, "session_key");
        } else if ("VIRTUAL_PHONE".equals(type)) {
            account = "virtual:" + required(request, "mobile");
        } else if ("GUEST".equals(type)) {
            account = accounts.get(request.param("visitor_token"));
            if (account == null || !account.startsWith(GUEST)) {
                account = GUEST + UUID.randomUUID();
            }
        } else if ("TOKEN".equals(type)) {
            account = accounts.get(request.param("token"));
            if (account == null) {
                throw new GameServer.Failure(10001, "token expired");
            }
        } else if ("DOUYIN_AUTH".equals(type)) {
            account = "douyin:" + required(request, "auth_code");
            String user = accounts.get(request.param("token"));
            if ("2".equals(request.param("scene")) && user != null) {
                bound.put(account, user);
            }
            account = bound.containsKey(account) ? bound.get(account) : account;
        } else {
            throw new GameServer.Failure(40002, "unknown login_type: " + type);
        }
        String token = digest("token:" + account);
        accounts.put(token, account);
        return new JSONObject()
                .put("open_id", digest("open_id:" + account).substring(0, 16))
                .put("token", token)
                .put("login_type", type);
    }

    private static String required(GameServer.Request request, String name) throws GameServer.Failure {
        String value = request.param(name);
        if (value.isEmpty()) {
            throw new GameServer.Failure(10002, name + " is required");
        }
        return value;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
