/*
 * Turns the SDK init response JSON into a tree of public, mutable config objects. parse accepts
 * only a response whose "status" is 0 and that carries a "data" object, then hands that same data
 * object to each nested config's parse in turn. Each nested parse reads only its own key, accepts
 * a null argument, and leaves its field defaults in place when the key is missing. Any Throwable
 * thrown during parsing discards the whole result, so callers get either a fully built option or
 * null.
 */
package com.ss.union.game.sdk.core.init.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKOption {
    /**
     * Starts at -1 so that an instance that never saw a status is not treated as a success; parse
     * accepts only 0.
     */
    private int statusCode = -1;
    /**
     * Server time in the unit the server sends; if the key is missing, parse uses the device clock
     * at parse time instead.
     */
    private long serverTimestamp;
    /**
     * Every sub-config is created up front, so a key missing from "data" leaves a usable object
     * with defaults instead of a null field.
     */
    public RecordScreenSwitch recordScreenSwitch = new RecordScreenSwitch();
    public MvSwitch mvSwitch = new MvSwitch();
    public VideoConfig videoConfig = new VideoConfig();
    public ShareVideosConfig shareVideos = new ShareVideosConfig();
    public SplashAdConfig splashAd = new SplashAdConfig();
    public AntiAddictionConfig antiAddictionConfig = new AntiAddictionConfig();// 防沉迷配置
    public VappConfig vappConfig = new VappConfig();
    public UpgradeConfig upgradeConfig = new UpgradeConfig();
    public AgeTipsConfig ageTips = new AgeTipsConfig();
    public IdentifyAwardConfig identifyAwardConfig = new IdentifyAwardConfig();
    public AnnouncementConfig announcementConfig = new AnnouncementConfig();
    public PrivacyConfig privacyConfig = new PrivacyConfig();
    public OtherConfig otherConfig = new OtherConfig();

    /**
     * Instances come only from parse, so a non-null option has always passed the status and data
     * checks.
     */
    private GameSDKOption() {
    }

    /**
     * Returns a populated option, or null when the status is not 0, when data is missing, or when
     * any sub-parse throws.
     */
    public static GameSDKOption parse(JSONObject json) {
        try {
            GameSDKOption option = new GameSDKOption();
            option.statusCode = json.optInt("status", -1);
            if (option.statusCode == 0) {
                // For example, {"status":0,"data":{}} gets the current device millis here and
                // default values in every sub-config.
                option.serverTimestamp = json.optLong("server_timestamp", System.currentTimeMillis());
                JSONObject data = json.optJSONObject("data");
                // A success status without a data object is treated the same as a failure.
                if (data == null) {
                    return null;
                }
                // The sub-parsers read independent keys, so their order does not affect the
                // values, but a Throwable from any of them aborts the rest.
                option.recordScreenSwitch.parse(data);
                option.mvSwitch.parse(data);
                option.videoConfig.parse(data);
                option.shareVideos.parse(data);
                option.splashAd.parse(data);
                option.antiAddictionConfig.parse(data);
                option.vappConfig.parse(data);
                option.upgradeConfig.parse(data);
                option.ageTips.parse(data);
                option.identifyAwardConfig.parse(data);
                option.announcementConfig.parse(data);
                option.privacyConfig.parse(data);
                option.otherConfig.parse(data);
                return option;
            }
        } catch (Throwable ignored) {

        }
        // Reached for any non-zero or missing status and after a caught Throwable.
        return null;
    }

    /**
     * 其他配置
     */
    public static class OtherConfig {
        private static final String otherConfigKey = "OtherConfig";

        public boolean enableCatch = false;
        public boolean enableAdnDetect = true;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject otherConfig = json.optJSONObject(otherConfigKey);
                if (otherConfig != null) {
                    // The current field value is the fallback, so a missing key keeps the default
                    // (false for catching, true for detection).
                    enableCatch = otherConfig.optBoolean("enable_catch", enableCatch);
                    enableAdnDetect = otherConfig.optBoolean("enable_adn_detect", enableAdnDetect);
                }
            }
        }
    }

    public static class PrivacyConfig {
        private static final String privacyConfigKey = "privacy_config";
        public static final String privacyH5UrlKey = "privacy_h5_url";

        // 隐私协议h5地址
        public String privacyH5Url;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject privacyConfig = json.optJSONObject(privacyConfigKey);
                if (privacyConfig != null) {
                    // If privacy_config is present but has no URL, the field becomes an empty
                    // string; if privacy_config is absent, the field stays null.
                    privacyH5Url = privacyConfig.optString(privacyH5UrlKey, "");
                }
            }
        }
    }

    /**
     * 公告
     */
    public static class AnnouncementConfig {
        private static final String announcementConfigKey = "announcement_config";
        public static final String announcementUrlKey = "announcement_url";

        public String announcementUrl;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject announcementConfig = json.optJSONObject(announcementConfigKey);
                if (announcementConfig != null) {
                    // Same null-versus-empty rule as the privacy URL: null without the config
                    // object, and an empty string when only the URL key is missing.
                    announcementUrl = announcementConfig.optString(announcementUrlKey, "");
                }
            }
        }
    }

    /**
     * 实名奖励配置
     */
    public static class IdentifyAwardConfig {
        private static final String identifyAwardConfigKey = "identify_award_config";
        public static final String awardEnableKey = "award_enable";
        public static final String awardNameKey = "award_name";
        public static final String awardIconKey = "award_icon";
        public static final String awardBannerKey = "award_banner";
        public static final String awardNameForBannerKey = "award_name_for_banner";
        public static final String awardCustomInfoKey = "award_custom_info";

        // 开关
        public boolean awardEnabled;
        // 奖励名称
        public String awardName;
        // 奖励图标
        public String awardIcon;
        // 奖励banner
        public String awardBanner;
        // 奖励banner名称
        public String awardNameForBanner;
        // 自定义信息
        public String awardCustomInfo;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject identifyAwardConfig = json.optJSONObject(identifyAwardConfigKey);
                if (identifyAwardConfig != null) {
                    // optBoolean without a fallback yields false for a missing key, and each
                    // missing string becomes an empty string.
                    awardEnabled = identifyAwardConfig.optBoolean(awardEnableKey);
                    awardName = identifyAwardConfig.optString(awardNameKey, "");
                    awardIcon = identifyAwardConfig.optString(awardIconKey, "");
                    awardBanner = identifyAwardConfig.optString(awardBannerKey, "");
                    awardNameForBanner = identifyAwardConfig.optString(awardNameForBannerKey, "");
                    awardCustomInfo = identifyAwardConfig.optString(awardCustomInfoKey, "");
                }
            }
        }
    }

    public static class AgeTipsConfig {
        private static final String ageTipsKey = "age_tips";

        public String ageTips;

        void parse(JSONObject json) {
            if (json != null) {
                // age_tips is read as a plain string directly on data, not as a nested object, and
                // becomes an empty string when absent.
                ageTips = json.optString(ageTipsKey, "");
            }
        }
    }

    /**
     * 升级配置
     */
    public static class UpgradeConfig {
        private static final String upgradeConfigKey = "upgrade_config";
        public static final String apkUrlKey = "ApkUrl";
        public static final String landingPageKey = "LandingPage";

        // 升级信息
        public String info;

        // 版本号
        public String version;

        // 升级方式，ApkUrl表示下载url，LandingPage表示打开页面
        public String upgradeType;

        // 下载apk对应url或打开页面的url
        public String url;

        // 是否强制升级
        public boolean forced;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject upgradeConfig = json.optJSONObject(upgradeConfigKey);
                if (upgradeConfig != null) {
                    info = upgradeConfig.optString("info", "");
                    version = upgradeConfig.optString("version", "");
                    upgradeType = upgradeConfig.optString("upgrade_type", "");
                    url = upgradeConfig.optString("url", "");
                    // A missing or non-boolean is_forced means the upgrade is not forced.
                    forced = upgradeConfig.optBoolean("is_forced", false);
                }
            }
        }
    }

    public static class VappConfig {
        private static final String vappConfigKey = "vapp_config";
        public boolean show;
        public String icon;
        public String clickUrl;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject vappConfig = json.optJSONObject(vappConfigKey);
                if (vappConfig != null) {
                    // The single-argument opt calls give false and an empty string for missing
                    // keys; without vapp_config, all three fields keep their Java defaults.
                    show = vappConfig.optBoolean("show");
                    clickUrl = vappConfig.optString("click_url");
                    icon = vappConfig.optString("icon");
                }
            }
        }
    }

    /**
     * 实名认证弹窗样式
     */
    public static class IdentifyStyleConfig {
        /**
         * Kept whenever identify_style is missing or the identify_config object is null.
         */
        public String style = "default2";

        void parse(JSONObject json) {
            if (json != null) {
                style = json.optString("identify_style", style);
            }
        }
    }

    /**
     * 开关
     */
    public static class AntiAddictionEnable {
        public boolean enabled = false;

        void parse(JSONObject json) {
            if (json != null) {
                // Stays false unless trade_config explicitly enables it.
                enabled = json.optBoolean("anti_addiction_enable", enabled);
            }
        }
    }

    /**
     * 提示实名认证弹窗
     */
    public static class IdentifyPopupConfig {
        // 是否展示
        public boolean show = true;

        // 是否可关闭
        public boolean closable = false;

        // 过期时间
        public int expireTime;

        /**
         * Reads from the per-scope object (account_config or device_config), so each
         * IdentifyPopupConfig instance is filled independently.
         */
        void parse(JSONObject json) {
            if (json != null) {
                JSONObject obj = json.optJSONObject("identify_validate_popup_config");
                if (obj != null) {
                    // show and closable are reset to true and false whenever the popup object
                    // exists, even if they held other values before.
                    show = obj.optBoolean("show", true);
                    closable = obj.optBoolean("closable", false);
                }
                // Read from the outer scope object, not the popup object, so it is set even
                // without identify_validate_popup_config; for example,
                // {"device_identify_link_expire":30} gives expireTime 30 while show and closable
                // keep their defaults.
                expireTime = json.optInt("device_identify_link_expire", expireTime);
            }
        }
    }

    /**
     * 防沉迷配置
     */
    public static class AntiAddictionConfig {
        private static final String antiAddictionConfigKey = "anti_addiction_config";

        // 账号的实名认证提示弹窗配置
        public IdentifyPopupConfig accountConfig = new IdentifyPopupConfig();
        // 设备的实名认证提示弹窗配置
        public IdentifyPopupConfig deviceConfig = new IdentifyPopupConfig();
        // 支付相关的防沉迷开关
        public AntiAddictionEnable tradeConfig = new AntiAddictionEnable();
        // 实名认证弹窗样式
        public IdentifyStyleConfig identifyConfig = new IdentifyStyleConfig();

        public void parse(JSONObject json) {
            if (json != null) {
                JSONObject config = json.optJSONObject(antiAddictionConfigKey);
                if (config != null) {
                    // A missing sub-object passes null, which each sub-parse ignores, so that part
                    // keeps its defaults.
                    accountConfig.parse(config.optJSONObject("account_config"));
                    deviceConfig.parse(config.optJSONObject("device_config"));
                    tradeConfig.parse(config.optJSONObject("trade_config"));
                    identifyConfig.parse(config.optJSONObject("identify_config"));
                }
            }
        }
    }

    /**
     * 闪屏
     */
    public static class SplashAdConfig {
        private static final String splashAdKey = "splash_ad";
        private static final String groupKey = "group";
        private static final String enableKey = "enable";
        private static final String frequencyKey = "frequency";

        public String group;
        public int enable;
        public int frequency;
        /**
         * The raw splash_ad object, kept only so that toJsonString can return it unchanged.
         */
        private JSONObject json;
        /**
         * Only parse sets this, and only to true; it is never cleared afterwards.
         */
        private boolean flagged;

        public enum SplashAdType {
            A(""),
            B1(""),
            B2(""),
            B3("");

            String value;

            SplashAdType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        void parse(JSONObject json) {
            try {
                if (json != null) {
                    JSONObject splashAd = json.optJSONObject(splashAdKey);
                    if (splashAd != null) {
                        // Stored before the fields are read, so toJsonString still has the object
                        // if a later step throws.
                        this.json = splashAd;
                        group = splashAd.optString(groupKey);
                        enable = splashAd.optInt(enableKey);
                        frequency = splashAd.optInt(frequencyKey);

                        // 分组为空时标记跳过
                        if ("".equals(group) || "".equals(group) || "".equals(group) ||
                                "".equals(group)) {
                            flagged = true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        String toJsonString() {
            // Returns an empty string until a splash_ad object has been parsed.
            return json != null?json.toString():"";
        }

        public boolean isEnabled() {
            // Only the value 1 enables the ad; for example, 0, 2 or a missing key all give false.
            return enable == 1;
        }

        public boolean isSkipped() {
            return flagged;
        }

        /**
         * Returns A when group is null or empty; otherwise, only when group passes the equals
         * checks, valueOf maps it to the constant with the same name.
         */
        public SplashAdType getSplashType() {
            return !TextUtils.isEmpty(group)
                           && (group.equals("")
                           || group.equals("")
                           || group.equals("")
                           || group.equals(""))
                           ? SplashAdType.valueOf(group)
                           : SplashAdType.A;
        }
    }

    /**
     * 视频相关参数
     */
    public static class VideoConfig {
        private static final String videoConfigKey = "video_config";
        private static final String editingConfigKey = "editing_config";
        private static final String effectKey = "effect";
        private static final String emptyKey = "";
        private static final String useHuaweiEncodingKey = "use_huawei_encoding";
        private static final String sharingTopicKey = "sharing_topic";
        private static final String downloadUrlKey = "download_url";
        private static final String checksumKey = "checksum";

        public String sharingTopic;
        public String downloadUrl;
        public String checksum;
        public String emptyDownloadUrl;
        public String emptyChecksum;
        public boolean useHuaweiEncoding = true;

        /**
         * Reads the path video_config, then editing_config, then effect; sharingTopic is set even
         * when editing_config is absent.
         */
        void parse(JSONObject json) {
            if (json != null) {
                JSONObject videoConfig = json.optJSONObject(videoConfigKey);
                if (videoConfig != null) {
                    sharingTopic = videoConfig.optString(sharingTopicKey);
                    JSONObject editingConfig = videoConfig.optJSONObject(editingConfigKey);
                    if (editingConfig != null) {
                        // Defaults to true both here and in the field initialiser, so the flag is
                        // off only when the server sends false.
                        useHuaweiEncoding = editingConfig.optBoolean(useHuaweiEncodingKey, true);
                        JSONObject effectConfig = editingConfig.optJSONObject(effectKey);
                        if (effectConfig != null) {
                            downloadUrl = effectConfig.optString(downloadUrlKey);
                            checksum = effectConfig.optString(checksumKey);

                        }
                        JSONObject emptyConfig = editingConfig.optJSONObject(emptyKey);
                        if (emptyConfig != null) {
                            emptyDownloadUrl = emptyConfig.optString(downloadUrlKey);
                            emptyChecksum = emptyConfig.optString(checksumKey);
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the same nesting that parse reads, starting below the video_config key, so
         * wrapping the result under that key and passing it to parse restores these fields. With
         * org.json, putting a null value removes the key, so null fields are left out.
         */
        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(sharingTopicKey, sharingTopic);
                JSONObject editingConfig = new JSONObject();
                editingConfig.put(useHuaweiEncodingKey, useHuaweiEncoding);
                JSONObject effectConfig = new JSONObject();
                effectConfig.put(downloadUrlKey, downloadUrl);
                effectConfig.put(checksumKey, checksum);
                JSONObject emptyConfig = new JSONObject();
                emptyConfig.put(downloadUrlKey, emptyDownloadUrl);
                emptyConfig.put(checksumKey, emptyChecksum);
                editingConfig.put(effectKey, effectConfig);
                editingConfig.put(emptyKey, emptyConfig);
                json.put(editingConfigKey, editingConfig);
            } catch (JSONException ignored) {

            }
            // If a put throws, the partly filled object is returned rather than null.
            return json;
        }
    }

    /**
     * 视频分享
     */
    public static class VideoShareConfig implements Parcelable {
        static final String videoIdKey = "video_id";
        static final String videoUrlKey = "video_url";
        static final String coverImageKey = "cover_image";

        public static final int typeOne = 1;
        // 视频Id
        public int videoId;
        public static final int typeTwo = 2;

        // 视频url
        public String videoUrl;
        // 封面url
        public String coverImage;
        // 视频连接类型
        public int type;

        /**
         * A null array gives the shared immutable empty list; elements that are not objects are
         * skipped, and missing fields become 0 or an empty string. type is not set here, so parsed
         * entries have type 0.
         */
        static List<VideoShareConfig> parseList(JSONArray videoJson) {
            if (videoJson == null) return Collections.emptyList();
            List<VideoShareConfig> list = new ArrayList<>(videoJson.length());
            for (int i = 0; i < videoJson.length(); i++) {
                try {
                    VideoShareConfig config = new VideoShareConfig();
                    JSONObject json = videoJson.getJSONObject(i);
                    config.videoId = json.optInt(videoIdKey);
                    config.videoUrl = json.optString(videoUrlKey);
                    config.coverImage = json.optString(coverImageKey);
                    list.add(config);
                } catch (JSONException ignored) {

                }
            }
            return list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (int, string, string, int) must match the read order in the Parcel
            // constructor, or the fields will be read back shifted.
            dest.writeInt(videoId);
            dest.writeString(videoUrl);
            dest.writeString(coverImage);
            dest.writeInt(type);
        }

        public VideoShareConfig() {
        }

        VideoShareConfig(Parcel in) {
            this.videoId = in.readInt();
            this.videoUrl = in.readString();
            this.coverImage = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<VideoShareConfig> CREATOR = new Parcelable.Creator<VideoShareConfig>() {
            // Lets Android rebuild instances from a Parcel through the package-private
            // constructor.
            public VideoShareConfig createFromParcel(Parcel source) {return new VideoShareConfig(source);}

            public VideoShareConfig[] newArray(int size) {return new VideoShareConfig[size];}
        };

        /**
         * Only typeTwo counts; typeOne and the default 0 both return false.
         */
        public static boolean isVideoType(int type) {
            return type == typeTwo;
        }
    }

    public static class ShareVideosConfig {
        private static final String shareVideosKey = "share_videos";
        private int count;
        /**
         * Stays null until share_videos has been parsed, so getVideos can return null, and count
         * stays 0.
         */
        private List<VideoShareConfig> videos;

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject shareVideos = json.optJSONObject(shareVideosKey);
                if (shareVideos != null) {
                    // A missing share_count gives 0; a missing video_list gives an empty list
                    // through parseList.
                    count = shareVideos.optInt("share_count");
                    videos = VideoShareConfig
                            .parseList(shareVideos.optJSONArray("video_list"));
                }
            }
        }

        public int getCount() {
            return count;
        }

        public List<VideoShareConfig> getVideos() {
            return videos;
        }
    }

    public static class MvSwitch {
        private static final String mvSwitchKey = "mv_switch";
        private boolean enabled = false;
        private int code = 0;
        private String message = "";

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject mv = json.optJSONObject(mvSwitchKey);
                if (mv != null) {
                    // "status" is read as a boolean here, and every field falls back to its
                    // current value, so a partial object changes only the keys it contains.
                    enabled = mv.optBoolean("status", enabled);
                    code = mv.optInt("code", code);
                    message = mv.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 游戏操作录屏
     */
    public static class RecordScreenSwitch {
        private static final String recordScreenSwitchKey = "record_screen_switch";
        private boolean enabled = false;
        private int code = 0;
        private String message = "";

        void parse(JSONObject json) {
            if (json != null) {
                JSONObject record = json.optJSONObject(recordScreenSwitchKey);
                if (record != null) {
                    // Same rules as MvSwitch, but applied to the record_screen_switch object.
                    enabled = record.optBoolean("status", enabled);
                    code = record.optInt("code", code);
                    message = record.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
