/*
 * Builds analytics events and sends them through AppLog.onEventV3, logging each payload through
 * LogUtil first. Most methods copy their arguments into a new JSONObject under fixed keys and add
 * growth_deepevent = 1. Each is reported under its own method name, except gt_log_fish, which
 * sends gt_kuaishou_fish; the three cdkey methods send a bare event name with no payload. The
 * single lazily created instance sits beside static state: the A/B flag set by the channel init
 * callback, a title message, and the ad position and position type last recorded by
 * gt_ad_button_show. gt_activity alone is throttled, dropping calls that come within waitTime
 * milliseconds of the last event it sent.
 */
package com.welretia.sdk.channel.ohayoo.upload;

import com.welretia.sdk.log.LogUtil;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class oHayooTools {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static oHayooTools instance;
    private LogUtil log = LogUtil.of("oHaYoo","渠道SDK");

    /**
     * Written only by gt_ad_button_show and read through the static getters, so later code can
     * reuse the position of the last button shown; null until the first button show.
     */
    private static String m_ad_position;
    private static String m_ad_position_type;
    /**
     * False until the channel A/B config callback runs; that callback sets it to false only for
     * the noWatch group and to true otherwise.
     */
    private static Boolean open = false;
    /**
     * Stored and returned as given; no event in this class reads it.
     */
    private static String titleMessage = "";

    /**
     * Takes a Boolean, so null can be stored; getABTest then returns null, and unboxing that at a
     * caller throws.
     */
    public void setABTest(Boolean isOpen) {
        open = isOpen;
    }

    public Boolean getABTest() {
        return open;
    }

    public static oHayooTools getInstance() {
        if (instance == null) {
            instance = new oHayooTools();
        }
        return instance;
    }

    public void setTitleMessage(String titlemessage) {
        titleMessage = titlemessage;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public void gt_log_fish() {
        JSONObject gt_kuaishou_fish = new JSONObject();
        // JSONObject.put declares JSONException, so each builder wraps its puts. If one throws,
        // the stack trace is printed and the event is still sent with the keys added so far.
        try {
            // The three ad fields are sent as empty strings, so growth_deepevent is the only value
            // that varies by meaning under gt_kuaishou_fish.
            gt_kuaishou_fish.put("ad_type", "");
            gt_kuaishou_fish.put("rit_id", "");
            gt_kuaishou_fish.put("ad_code", "");
            gt_kuaishou_fish.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_kuaishou_fish" + gt_kuaishou_fish);
        AppLog.onEventV3("gt_kuaishou_fish", gt_kuaishou_fish);
    }

    public void gt_log_in( String method) {
        JSONObject gt_log_in = new JSONObject();
        try {
            // OhayooSDK passes its guest-login label here after each successful channel login.
            gt_log_in.put("log_type", method);
            gt_log_in.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_log_in" + gt_log_in);
        AppLog.onEventV3("gt_log_in", gt_log_in);
    }

    public void gt_init_info( String extra_1
            , String extra_2
            , String extra_3) {
        JSONObject gt_init_info = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so a null
            // extra is left out of the payload rather than sent empty.
            gt_init_info.put("extra_1", extra_1);
            gt_init_info.put("extra_2", extra_2);
            gt_init_info.put("extra_3", extra_3);
            gt_init_info.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_init_info" + gt_init_info);
        AppLog.onEventV3("gt_init_info", gt_init_info);
    }

    /**
     * rit_id is a String here and in gt_ad_send, gt_ad_show and gt_ad_show_end, but an int in the
     * two button events, so its JSON type differs by event.
     */
    public void gt_ad_request( String ad_type, String rit_id) {
        JSONObject gt_ad_request = new JSONObject();
        try {
            gt_ad_request.put("ad_type", ad_type);
            gt_ad_request.put("rit_id", rit_id);
            gt_ad_request.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_request" + gt_ad_request);
        AppLog.onEventV3("gt_ad_request", gt_ad_request);
    }

    public void gt_ad_send( String ad_type, String rit_id, String ad_code) {
        JSONObject gt_ad_send = new JSONObject();
        try {
            gt_ad_send.put("ad_type", ad_type);
            gt_ad_send.put("rit_id", rit_id);
            gt_ad_send.put("ad_code", ad_code);
            gt_ad_send.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_send" + gt_ad_send);
        AppLog.onEventV3("gt_ad_send", gt_ad_send);
    }

    public static String getadposition() {
        return m_ad_position;
    }

    public static String getadpositiontype() {
        return m_ad_position_type;
    }

    public void gt_ad_button_show( String ad_type, String ad_position, String ad_position_type, int rit_id) {
        // The position fields are stored before the payload is built, so the getters reflect this
        // button even if a put fails.
        m_ad_position = ad_position;
        m_ad_position_type = ad_position_type;
        JSONObject gt_ad_button_show = new JSONObject();
        try {
            gt_ad_button_show.put("ad_type", ad_type);
            gt_ad_button_show.put("ad_position", ad_position);
            gt_ad_button_show.put("ad_position_type", ad_position_type);
            gt_ad_button_show.put("rit_id", rit_id);
            gt_ad_button_show.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_button_show" + gt_ad_button_show);
        AppLog.onEventV3("gt_ad_button_show", gt_ad_button_show);
    }

    /**
     * Same payload keys as gt_ad_button_show, but this does not update the stored ad position.
     */
    public void gt_ad_button_click( String ad_type, String ad_position, String ad_position_type, int rit_id) {
        JSONObject gt_ad_button_click = new JSONObject();
        try {
            gt_ad_button_click.put("ad_type", ad_type);
            gt_ad_button_click.put("ad_position", ad_position);
            gt_ad_button_click.put("ad_position_type", ad_position_type);
            gt_ad_button_click.put("rit_id", rit_id);
            gt_ad_button_click.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_button_click" + gt_ad_button_click);
        AppLog.onEventV3("gt_ad_button_click", gt_ad_button_click);
    }

    /**
     * rit_scene is sent as an int and rit_scene_describe as given.
     */
    public void gt_ad_show( String ad_type, String ad_position, String ad_position_type, String rit_id
            , int rit_scene
            , String rit_scene_describe) {
        JSONObject gt_ad_show = new JSONObject();
        try {
            gt_ad_show.put("ad_type", ad_type);
            gt_ad_show.put("ad_position", ad_position);
            gt_ad_show.put("ad_position_type", ad_position_type);
            gt_ad_show.put("rit_id", rit_id);
            gt_ad_show.put("rit_scene", rit_scene);
            gt_ad_show.put("rit_scene_describe", rit_scene_describe);
            gt_ad_show.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_show" + gt_ad_show);
        AppLog.onEventV3("gt_ad_show", gt_ad_show);
    }

    /**
     * result is passed through unchanged as a String; nothing here restricts its values.
     */
    public void gt_ad_show_end( String ad_type, String ad_position, String ad_position_type, String rit_id, String result) {
        JSONObject gt_ad_show_end = new JSONObject();
        try {
            gt_ad_show_end.put("ad_type", ad_type);
            gt_ad_show_end.put("ad_position", ad_position);
            gt_ad_show_end.put("ad_position_type", ad_position_type);
            gt_ad_show_end.put("rit_id", rit_id);
            gt_ad_show_end.put("result", result);
            gt_ad_show_end.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_ad_show_end" + gt_ad_show_end);
        AppLog.onEventV3("gt_ad_show_end", gt_ad_show_end);
    }

    /**
     * guide_id is sent as an int and guide_name as given; neither is checked.
     */
    public void gt_guide( int guide_id, String guide_name) {
        JSONObject gt_guide = new JSONObject();
        try {
            gt_guide.put("guide_id", guide_id);
            gt_guide.put("guide_name", guide_name);
            gt_guide.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_guide" + gt_guide);
        AppLog.onEventV3("gt_guide", gt_guide);
    }

    public void gt_module_conversion( int module_id, String module_name) {
        JSONObject gt_module_conversion = new JSONObject();
        try {
            gt_module_conversion.put("module_id", module_id);
            gt_module_conversion.put("module_name", module_name);
            gt_module_conversion.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_module_conversion" + gt_module_conversion);
        AppLog.onEventV3("gt_module_conversion", gt_module_conversion);
    }

    /**
     * The payload is built before the throttle check, so a dropped call still builds its JSON but
     * sends nothing.
     */
    public void gt_activity( int activity_id, String activity_name, String reward_name, int reward_num) {
        JSONObject gt_activity = new JSONObject();
        try {
            gt_activity.put("activity_id", activity_id);
            gt_activity.put("activity_name", activity_name);
            gt_activity.put("reward_name", reward_name);
            gt_activity.put("reward_num", reward_num);
            gt_activity.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //距上次上报不足 waitTime 毫秒时不上报
        long mCurrentMillis = System.currentTimeMillis();
        // touchTime starts at 0, so the first call passes. With waitTime 2000, calls at t and
        // t+1500 send only the first, and a call at t+2000 sends again because the test is >=.
        if (mCurrentMillis - this.touchTime >= waitTime) {
            // Only sent events move touchTime, so the window runs from the last event sent, not
            // from the last call.
            touchTime = mCurrentMillis;
            log.parameter("gt_activity" + gt_activity);
            AppLog.onEventV3("gt_activity", gt_activity);
        } else {
            log.parameter("时间太短 不上报");
        }
    }

    /**
     * item_lev is a String here and in gt_cost_item but an int in gt_item_levelup.
     */
    public void gt_get_item( String item_id, String item_name, String item_type, String item_lev, String method
            , int item_num) {
        JSONObject gt_get_item = new JSONObject();
        try {
            gt_get_item.put("item_id", item_id);
            gt_get_item.put("item_name", item_name);
            gt_get_item.put("item_type", item_type);
            gt_get_item.put("item_lev", item_lev);
            gt_get_item.put("method", method);
            gt_get_item.put("item_num", item_num);
            gt_get_item.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_get_item" + gt_get_item);
        AppLog.onEventV3("gt_get_item", gt_get_item);
    }

    /**
     * Same six keys and types as gt_get_item; only the event name differs.
     */
    public void gt_cost_item( String item_id, String item_name, String item_type, String item_lev, String method
            , int item_num) {
        JSONObject gt_cost_item = new JSONObject();
        try {
            gt_cost_item.put("item_id", item_id);
            gt_cost_item.put("item_name", item_name);
            gt_cost_item.put("item_type", item_type);
            gt_cost_item.put("item_lev", item_lev);
            gt_cost_item.put("method", method);
            gt_cost_item.put("item_num", item_num);
            gt_cost_item.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_cost_item" + gt_cost_item);
        AppLog.onEventV3("gt_cost_item", gt_cost_item);
    }

    /**
     * Both level values are sent as ints, unlike the String item_lev of the get and cost events.
     */
    public void gt_item_levelup( String item_id, String item_name, String item_type, int item_lev, int item_aflev) {
        JSONObject gt_item_levelup = new JSONObject();
        try {
            gt_item_levelup.put("item_id", item_id);
            gt_item_levelup.put("item_name", item_name);
            gt_item_levelup.put("item_type", item_type);
            gt_item_levelup.put("item_lev", item_lev);
            gt_item_levelup.put("item_aflev", item_aflev);
            gt_item_levelup.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_item_levelup" + gt_item_levelup);
        AppLog.onEventV3("gt_item_levelup", gt_item_levelup);
    }

    /**
     * mission_id and mission_lev are sent as ints, the type and name as given.
     */
    public void gt_mission_end( String mission_type, int mission_id, String mission_name, int mission_lev) {
        JSONObject gt_mission_end = new JSONObject();
        try {
            gt_mission_end.put("mission_type", mission_type);
            gt_mission_end.put("mission_id", mission_id);
            gt_mission_end.put("mission_name", mission_name);
            gt_mission_end.put("mission_lev", mission_lev);
            gt_mission_end.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_mission_end" + gt_mission_end);
        AppLog.onEventV3("gt_mission_end", gt_mission_end);
    }

    /**
     * Same mission keys as gt_mission_end, without the level.
     */
    public void gt_mission_reward( String mission_type, int mission_id, String mission_name) {
        JSONObject gt_mission_reward = new JSONObject();
        try {
            gt_mission_reward.put("mission_type", mission_type);
            gt_mission_reward.put("mission_id", mission_id);
            gt_mission_reward.put("mission_name", mission_name);
            gt_mission_reward.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_mission_reward" + gt_mission_reward);
        AppLog.onEventV3("gt_mission_reward", gt_mission_reward);
    }

    /**
     * Same four keys as gt_join_system; only the event name differs.
     */
    public void gt_unlock_system( int system_id, String system_name, int accessory_id, String accessory_name) {
        JSONObject gt_unlock_system = new JSONObject();
        try {
            gt_unlock_system.put("system_id", system_id);
            gt_unlock_system.put("system_name", system_name);
            gt_unlock_system.put("accessory_id", accessory_id);
            gt_unlock_system.put("accessory_name", accessory_name);
            gt_unlock_system.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_unlock_system" + gt_unlock_system);
        AppLog.onEventV3("gt_unlock_system", gt_unlock_system);
    }

    public void gt_join_system( int system_id, String system_name, int accessory_id, String accessory_name) {
        JSONObject gt_join_system = new JSONObject();
        try {
            gt_join_system.put("system_id", system_id);
            gt_join_system.put("system_name", system_name);
            gt_join_system.put("accessory_id", accessory_id);
            gt_join_system.put("accessory_name", accessory_name);
            gt_join_system.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_join_system" + gt_join_system);
        AppLog.onEventV3("gt_join_system", gt_join_system);
    }

    /**
     * coin_num and coin_left are sent as passed; nothing here checks one against the other.
     */
    public void gt_get_coins( String coin_type, String method, int coin_num, int coin_left) {
        JSONObject gt_get_coins = new JSONObject();
        try {
            gt_get_coins.put("coin_type", coin_type);
            gt_get_coins.put("method", method);
            gt_get_coins.put("coin_num", coin_num);
            gt_get_coins.put("coin_left", coin_left);
            gt_get_coins.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_get_coins" + gt_get_coins);
        AppLog.onEventV3("gt_get_coins", gt_get_coins);
    }

    /**
     * Same four keys as gt_get_coins; only the event name differs.
     */
    public void gt_cost_coins( String coin_type, String method, int coin_num, int coin_left) {
        JSONObject gt_cost_coins = new JSONObject();
        try {
            gt_cost_coins.put("coin_type", coin_type);
            gt_cost_coins.put("method", method);
            gt_cost_coins.put("coin_num", coin_num);
            gt_cost_coins.put("coin_left", coin_left);
            gt_cost_coins.put("growth_deepevent", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.parameter("gt_cost_coins" + gt_cost_coins);
        AppLog.onEventV3("gt_cost_coins", gt_cost_coins);
    }

    /**
     * Uses the name-only onEventV3 overload, so unlike the other events no growth_deepevent flag
     * is attached; the same holds for the two cdkey methods below.
     */
    public void gt_cdkey_show() {
        log.parameter("gt_cdkey_show");
        AppLog.onEventV3("gt_cdkey_show");
    }

    public void gt_cdkey_success() {
        log.parameter("gt_cdkey_success");
        AppLog.onEventV3("gt_cdkey_success");
    }

    public void gt_cdkey_fail() {
        log.parameter("gt_cdkey_fail");
        AppLog.onEventV3("gt_cdkey_fail");
    }


    /**
     * Used only by gt_activity. touchTime holds the millisecond timestamp of the last gt_activity
     * sent, and waitTime the minimum gap in milliseconds. Because the class is used through one
     * instance, they act as process-wide throttle state.
     */
    long touchTime = 0;
    long waitTime = 2000;


}
