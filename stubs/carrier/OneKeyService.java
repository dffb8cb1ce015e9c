/*
 * Stand-in for the carriers' one-key login service, a device-and-network service that can't be
 * had. The SIM's number is set with setNumber (a test's call); without one, one-key login is
 * unavailable. preAuthorize answers the masked number, carrier() the carrier its prefix belongs
 * to, getToken a one-time ticket for the authorised number, which the account service redeems
 * for the number. Callbacks come on the main thread, after the call returns.
 */
package carrier;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class OneKeyService {
    private static final String UNICOM = "130 131 132 145 155 156 166 175 176 185 186 196";
    private static final String TELECOM = "133 149 153 173 177 180 181 189 190 191 193 199";
    private static final Map<String, String> tickets = new HashMap<>();
    private static String number;
    private static boolean authorized;

    public interface Callback {
        void onSuccess(String value);

        void onFail(String code, String msg);
    }

    /** The SIM's number (11 digits), or null for none. */
    public static synchronized void setNumber(String simNumber) {
        number = simNumber;
        authorized = false;
    }

    /** "mobile", "unicom" or "telecom"; null without a number. */
    public static synchronized String carrier() {
        if (number == null) {
            return null;
        }
        String prefix = number.substring(0, 3);
        return UNICOM.contains(prefix) ? "unicom" : TELECOM.contains(prefix) ? "telecom" : "mobile";
    }

    public static synchronized void preAuthorize(Callback callback) {
        authorized = number != null;
        if (authorized) {
            answer(callback, number.substring(0, 3) + "****" + number.substring(7), null);
        } else {
            answer(callback, null, "-1");
        }
    }

    public static synchronized void getToken(Callback callback) {
        if (!authorized) {
            answer(callback, null, "-2");
            return;
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, number);
        answer(callback, ticket, null);
    }

    /** The number a ticket was given for, once; null for an unknown or used ticket. */
    public static synchronized String redeem(String ticket) {
        return tickets.remove(ticket);
    }

    private static void answer(final Callback callback, final String value, final String code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onFail(code, "-1".equals(code) ? "一键登录不可用：没有可用的手机号" : "号码未授权");
                }
            }
        });
    }
}
