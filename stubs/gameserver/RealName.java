/*
 * Stand-in for the game server's real-name check (CoreUrls.RealName.URL_REAL_NAME): checks the
 * name and the ID number ("id_card") a player gives and answers whether the holder is an adult
 * today, from the birth date in the number. The number is the 18-character one with its check
 * character (GB 11643) or the old 15-digit one; one of another length, a wrong check character or
 * an impossible birth date is refused with 40002. An account ("token") is verified once: a second
 * verification is refused with 40001; without a token the device is verified, as often as asked.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.HashSet;
import java.util.Set;

public final class RealName implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/real_name/verify";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARACTERS = "10X98765432";
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    /** The tokens of the accounts verified so far. */
    private final Set<String> verified = new HashSet<>();

    @Override
    public synchronized JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        String name = request.param("name").trim();
        String idCard = request.param("id_card").toUpperCase();
        if (name.isEmpty() || idCard.isEmpty()) {
            throw new GameServer.Failure(4, "参数错误");
        }
        String token = request.param("token");
        if (!token.isEmpty() && verified.contains(token)) {
            throw new GameServer.Failure(40001, "该账号已经完成实名认证");
        }
        LocalDate birth = birthDate(idCard);
        if (birth == null || birth.isAfter(LocalDate.now())) {
            throw new GameServer.Failure(40002, "身份证号不合法");
        }
        if (!token.isEmpty()) {
            verified.add(token);
        }
        return new JSONObject().put("is_adult", !birth.plusYears(18).isAfter(LocalDate.now()));
    }

    /** The birth date of a well-formed number, or null. */
    private static LocalDate birthDate(String idCard) {
        String date;
        if (idCard.matches("\\d{15}")) {
            date = "19" + idCard.substring(6, 12);
        } else if (idCard.matches("\\d{17}[0-9X]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CHARACTERS.charAt(sum % 11) != idCard.charAt(17)) {
                return null;
            }
            date = idCard.substring(6, 14);
        } else {
            return null;
        }
        try {
            return LocalDate.parse(date, BIRTH);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
