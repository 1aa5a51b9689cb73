/*
 * Turns numeric event, network and format codes into analytics event names and sends them to
 * MobclickAgent, usually also writing them to the log at error level. Three lookup methods map
 * codes to decoded labels, and any unknown code gets a default label. The report methods join
 * these labels with decoded separators to form the event id, then attach the location and any
 * other parameters in a map. All state is static, so init must run before any method that sends an
 * event, because those methods read appContext and locationInfo.
 */
package com.crystal.psp.cc.clean.ads.posdu.cache;

import android.content.Context;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsReporter {
    /**
     * Log tag shared by every Log.e call in this class.
     */
    private static final String tag = AnalyticsReporter.class.getSimpleName();

    /**
     * Set by init and passed to every MobclickAgent.onEvent call.
     */
    public static Context appContext;
    /**
     * Supplies the location parameter attached to every sent event; it stays null until init runs,
     * so sending before then throws a NullPointerException at getLocation().
     */
    private static LocationInfoBean locationInfo;

    /**
     * Codes 1 to 4 each get their own label, and any other code, such as 0 or 5, gets the default
     * label instead of an error.
     */
    public static String getFormatName(int format) {
        String formatName;
        switch (format) {
            case 1:
                formatName = StringDecoder.decode("");
                break;
            case 2:
                formatName = StringDecoder.decode("");
                break;
            case 3:
                formatName = StringDecoder.decode("");
                break;
            case 4:
                formatName = StringDecoder.decode("");
                break;
            default:
                formatName = StringDecoder.decode("");
                break;
        }
        return formatName;
    }


    /**
     * Recognised codes are 1, 3 to 4, 6 to 13, 20 to 32, 40 to 47 and 2001 to 2004; gaps such as
     * 2, 5 or 14 fall to the default label. The label is decoded again on every call, not cached.
     */
    public static String getEventName(int eventType) {
        String eventName;
        switch (eventType) {
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 6:
                eventName = StringDecoder.decode("");
                break;
            case 7:
                eventName = StringDecoder.decode("");
                break;
            case 8:
                eventName = StringDecoder.decode("");
                break;
            case 9:
                eventName = StringDecoder.decode("");
                break;
            case 10:
                eventName = StringDecoder.decode("");
                break;
            case 11:
                eventName = StringDecoder.decode("");
                break;
            case 12:
                eventName = StringDecoder.decode("");
                break;
            case 13:
                eventName = StringDecoder.decode("");
                break;
            case 20:
                eventName = StringDecoder.decode("");
                break;
            case 21:
                eventName = StringDecoder.decode("");
                break;
            case 22:
                eventName = StringDecoder.decode("");
                break;
            case 23:
                eventName = StringDecoder.decode("");
                break;
            case 24:
                eventName = StringDecoder.decode("");
                break;
            case 25:
                eventName = StringDecoder.decode("");
                break;
            case 26:
                eventName = StringDecoder.decode("");
                break;
            case 27:
                eventName = StringDecoder.decode("");
                break;
            case 28:
                eventName = StringDecoder.decode("");
                break;
            case 29:
                eventName = StringDecoder.decode("");
                break;
            case 30:
                eventName = StringDecoder.decode("");
                break;
            case 31:
                eventName = StringDecoder.decode("");
                break;
            case 32:
                eventName = StringDecoder.decode("");
                break;
            case 40:
                eventName = StringDecoder.decode("");
                break;
            case 41:
                eventName = StringDecoder.decode("");
                break;
            case 42:
                eventName = StringDecoder.decode("");
                break;
            case 43:
                eventName = StringDecoder.decode("");
                break;
            case 44:
                eventName = StringDecoder.decode("");
                break;
            case 45:
                eventName = StringDecoder.decode("");
                break;
            case 46:
                eventName = StringDecoder.decode("");
                break;
            case 47:
                eventName = StringDecoder.decode("");
                break;
            case 2001:
                eventName = StringDecoder.decode("");
                break;
            case 2002:
                eventName = StringDecoder.decode("");
                break;
            case 2003:
                eventName = StringDecoder.decode("");
                break;
            case 2004:
                eventName = StringDecoder.decode("");
                break;
            default:
                eventName = StringDecoder.decode("");
                break;
        }
        return eventName;
    }

    /**
     * Recognised codes are 0, 2, 3, 8, 9 and 11 to 14; any other value, such as 1 or 10, gets the
     * default label.
     */
    public static String getNetworkName(int network) {
        String networkName;
        switch (network) {
            case 0:
                networkName = StringDecoder.decode("");
                break;
            case 2:
                networkName = StringDecoder.decode("");
                break;
            case 3:
                networkName = StringDecoder.decode("");
                break;
            case 8:
                networkName = StringDecoder.decode("");
                break;
            case 9:
                networkName = StringDecoder.decode("");
                break;
            case 11:
                networkName = StringDecoder.decode("");
                break;
            case 12:
                networkName = StringDecoder.decode("");
                break;
            case 13:
                networkName = StringDecoder.decode("");
                break;
            case 14:
                networkName = StringDecoder.decode("");
                break;
            default:
                networkName = StringDecoder.decode("");
        }
        return networkName;
    }

    /**
     * Must be called before any sending method; calling it again replaces both the context and the
     * location source.
     */
    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);
    }

    /**
     * Joins the event, network and format labels with decoded separators, appends two more decoded
     * pieces, and passes the result to reportError, so the string is both logged and sent as an
     * event id.
     */
    public static void reportEvent(int eventType, int network, int format) {
        String s = getEventName(eventType) + StringDecoder.decode("")
                + getNetworkName(network) + StringDecoder.decode("") + getFormatName(format);
        reportError(s + StringDecoder.decode("") + StringDecoder.decode(""));
    }

    /**
     * Builds the same string as reportEvent and also routes it through reportError.
     */
    public static void reportEventPlain(int eventType, int network, int format) {
        String s = getEventName(eventType) + StringDecoder.decode("")
                + getNetworkName(network) + StringDecoder.decode("") + getFormatName(format);
        reportError(s + StringDecoder.decode("") + StringDecoder.decode(""));
    }

    /**
     * Builds the same string but only writes it to the log; it reads neither appContext nor
     * locationInfo, so it works before init.
     */
    public static void logEvent(int eventType, int network, int format) {
        String s = getEventName(eventType) + StringDecoder.decode("")
                + getNetworkName(network) + StringDecoder.decode("") + getFormatName(format);
        Log.e(tag, (s + StringDecoder.decode("") + StringDecoder.decode("")));
    }

    /**
     * The whole string becomes the event id, and the map carries only the location.
     */
    public static void reportError(String s) {
        Log.e(tag, s);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, s, map);
    }

    /**
     * The event string is used as the id, while param1 goes into the map beside the location; the
     * log line joins event and param1 with a decoded separator.
     */
    public static void reportEventWithParam(String event, String param1) {
        Log.e(tag, event + StringDecoder.decode("") + param1);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), param1);
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, event, map);
    }

    /**
     * 用于统计开关
     */
    public static void reportEventWithFlag(int event, int network, int format, long state) {
        // The id is the event label, network label and format label joined by decoded separators,
        // followed by two further decoded pieces.
        String networkName = getNetworkName(network);
        String eventName = getEventName(event);
        String formatName = getFormatName(format);
        String eventCountString = eventName + StringDecoder.decode("") + networkName + StringDecoder.decode("") + formatName + StringDecoder.decode("") + StringDecoder.decode("");
        // Any non-zero state counts as true, so 5 and -1 both report true and only 0 reports
        // false.
        reportBooleanEvent(eventCountString, state != 0);
    }

    /**
     * Builds the id the same way as reportEventWithFlag, then sends value as the single extra
     * parameter through reportEventWithParam.
     */
    public static void reportEventWithValue(int event, int network, int format, String value) {
        String networkName = getNetworkName(network);
        String eventName = getEventName(event);
        String formatName = getFormatName(format);
        String eventNameUmeng = eventName + StringDecoder.decode("") + networkName + StringDecoder.decode("") + formatName + StringDecoder.decode("") + StringDecoder.decode("");
        reportEventWithParam(eventNameUmeng, value);
    }

    /**
     * A true state adds the text "true" under its key, but a false state adds nothing, so false
     * shows up only as that key being absent beside the location.
     */
    public static void reportBooleanEvent(String event, boolean state) {
        Log.e(tag, event + StringDecoder.decode("") + state);
        HashMap<String, String> map = new HashMap<>();
        if (state) {
            map.put(StringDecoder.decode(""), state + "");
        }
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, event, map);
    }

    /**
     * The first event id is the network label plus a decoded suffix, with location and the event
     * label as parameters; adSlot.getAdConfig() must not be null. logAdEvent then sends a second
     * event keyed by event type.
     */
    public static void reportAdLoad(AdSlot adSlot) {
        String pageName = getNetworkName(adSlot.getAdConfig().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(StringDecoder.decode(""), locationInfo.getLocation());
        mapParams.put(StringDecoder.decode(""), getEventName(adSlot.getEventType()));
        MobclickAgent.onEvent(appContext, pageName, mapParams);
        logAdEvent(adSlot, StringDecoder.decode(""));
    }

    /**
     * Same shape as reportAdLoad, with the caller's error text added as a third parameter.
     */
    public static void reportAdLoadError(AdSlot adSlot, String error) {
        String pageName = getNetworkName(adSlot.getAdConfig().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(StringDecoder.decode(""), locationInfo.getLocation());
        mapParams.put(StringDecoder.decode(""), error);
        mapParams.put(StringDecoder.decode(""), getEventName(adSlot.getEventType()));
        MobclickAgent.onEvent(appContext, pageName, mapParams);
        logAdEvent(adSlot, StringDecoder.decode(""));
    }

    /**
     * Same shape as reportAdLoad, with a different decoded suffix for the id and for the
     * logAdEvent call.
     */
    public static void reportAdClick(AdSlot adSlot) {
        String pageName = getNetworkName(adSlot.getAdConfig().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(StringDecoder.decode(""), locationInfo.getLocation());
        mapParams.put(StringDecoder.decode(""), getEventName(adSlot.getEventType()));
        MobclickAgent.onEvent(appContext, pageName, mapParams);
        logAdEvent(adSlot, StringDecoder.decode(""));
    }

    /**
     * The extra parameter, with an empty value, is added only while the slot reports it has not
     * yet been shown, so a later show of the same slot sends location and event label alone.
     */
    public static void reportAdShow(AdSlot adSlot) {
        String pageName = getNetworkName(adSlot.getAdConfig().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(StringDecoder.decode(""), locationInfo.getLocation());
        if (!adSlot.hasBeenShown()) {
            mapParams.put(StringDecoder.decode(""), "");
        }
        mapParams.put(StringDecoder.decode(""), getEventName(adSlot.getEventType()));
        MobclickAgent.onEvent(appContext, pageName, mapParams);
        logAdEvent(adSlot, StringDecoder.decode(""));
    }

    /**
     * Each ad callback therefore produces two onEvent calls: this one's id is the event label plus
     * the given suffix, with the network label and the location as parameters.
     */
    private static void logAdEvent(AdSlot adSlot, String event) {
        String msg = getEventName(adSlot.getEventType()) + event;
        Log.e(tag, msg);

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(StringDecoder.decode(""), locationInfo.getLocation());
        mapParams.put(StringDecoder.decode(""), getNetworkName(adSlot.getAdConfig().getNetwork()));
        MobclickAgent.onEvent(appContext, msg, mapParams);
    }
}
