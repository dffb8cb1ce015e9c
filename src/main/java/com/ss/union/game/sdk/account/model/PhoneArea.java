package com.ss.union.game.sdk.account.model;

import java.util.regex.Pattern;

/**
 * The areas a phone number can be entered for: the calling code shown and sent, the most digits
 * a number has there, the event tag, and the form of a valid number.
 */
public enum PhoneArea {
    CN("+86", 11, "cn", "1[3-9]\\d{9}"),
    // Taiwan numbers are written with or without their leading 0.
    TWN("+886", 10, "twn", "0?9\\d{8}"),
    HK("+852", 8, "hk", "[4-9]\\d{7}"),
    Macao("+853", 8, "macao", "6\\d{7}");

    public final String areaCode;
    /**
     * This is the most digits a number has, not the exact count. TWN accepts 9 digits as well,
     * e.g. 912345678 without its leading 0.
     */
    public final int maxLength;
    public final String eventName;
    private final Pattern number;

    PhoneArea(String areaCode, int maxLength, String eventName, String number) {
        this.areaCode = areaCode;
        this.maxLength = maxLength;
        this.eventName = eventName;
        this.number = Pattern.compile(number);
    }

    /**
     * Whether the digits are a number of the area with that calling code; false for an unknown
     * code.
     */
    public static boolean isValidPhone(String phone, String areaCode) {
        for (PhoneArea area : values()) {
            if (area.areaCode.equals(areaCode)) {
                // matches() needs the whole string to fit, so spaces or a leading + fail. The
                // first area with that code decides.
                return phone != null && area.number.matcher(phone).matches();
            }
        }
        return false;
    }
}
