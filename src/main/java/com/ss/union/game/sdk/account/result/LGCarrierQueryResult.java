/*
 * Describes the carrier that authorised the number, for the one-key login page. parse takes the
 * masked number and the carrier tag and picks that carrier's title, agreement name and agreement
 * address. Each result is immutable once built.
 */
package com.ss.union.game.sdk.account.result;

/**
 * The carrier that authorised the number: its title, its agreement and the masked number.
 */
public class LGCarrierQueryResult {
    private final String phone;
    private final String carrier;
    private final String carrierTitle;
    private final String carrierProtocol;
    private final String carrierProtocolUrl;

    /**
     * Private, so every instance comes from parse with one of its three sets of texts.
     */
    private LGCarrierQueryResult(String phone, String carrier, String title, String protocol, String url) {
        this.phone = phone;
        this.carrier = carrier;
        this.carrierTitle = title;
        this.carrierProtocol = protocol;
        this.carrierProtocolUrl = url;
    }

    /**
     * @param carrier "mobile", "unicom" or "telecom"; any other is taken as mobile
     */
    public static LGCarrierQueryResult parse(String phone, String carrier) {
        // The comparison is made on the literal, so a null carrier raises no error and falls
        // through to the default.
        if ("unicom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国联通认证", "《联通统一认证服务条款》",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        }
        if ("telecom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国电信认证", "《天翼账号服务与隐私协议》",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        }
        // Reached for "mobile", for any unknown tag and for null. In each of these cases the tag
        // is kept as given, so getCarrier may return a value other than "mobile".
        return new LGCarrierQueryResult(phone, carrier, "中国移动认证", "《中国移动认证服务条款》",
                "https://wap.cmpassport.com/resources/html/contract.html");
    }

    public String getPhone() {
        return phone;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public String getCarrierProtocol() {
        return carrierProtocol;
    }

    public String getCarrierProtocolUrl() {
        return carrierProtocolUrl;
    }
}
