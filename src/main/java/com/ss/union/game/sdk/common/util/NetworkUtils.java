/*
 * Reads the device's network state from ConnectivityManager's active NetworkInfo, and the Wi-Fi
 * interface's MAC address. activeNetwork feeds both isNetworkAvailable and getNetworkAccessType.
 * It turns any failure to reach the service into null, which both of them treat as no connection.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;

/**
 * Network state of the device, read from ConnectivityManager.
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        try {
            Context context = GlobalApplicationUtils.getContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * The access type sent as the common param "ac": wifi, 2g/3g/4g/5g, mobile, or none.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkAccessType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only GPRS, EDGE and CDMA count as 2g, LTE as 4g and NR as 5g. Every other mobile
            // subtype, unknown included, is reported as 3g.
            switch (info.getSubtype()) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2g";
                case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "3g";
            }
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, fall through to
        // this value.
        return "mobile";
    }

    /**
     * The Wi-Fi interface's MAC address as aa:bb:cc:dd:ee:ff, or "" when the device shows none.
     */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read. A device whose Wi-Fi interface has another
            // name, or that hides the address, gives the empty string.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lower-case hex digits, with a colon before every one but
                // the first, so six bytes give 17 characters.
                text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
