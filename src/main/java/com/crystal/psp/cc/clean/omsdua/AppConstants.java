/*
 * Holds the app's shared string keys, event names and preference-store names as static fields. The
 * decoded fields are computed by StringDecoder.decode during class initialization, which runs
 * once, in textual order, the first time any of them is read; BASE_URL also captures
 * AppUtils.getServerHost() at that moment. The plain literals are compile-time constants, so Java
 * copies them into every class that uses them, and changing one means recompiling those callers.
 * CrystalCleanSupportService and QuickFinishActivity read some of these fields for analytics event
 * names and preference lookups.
 */
package com.crystal.psp.cc.clean.omsdua;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

public class AppConstants {

    /**
     * Decoded once when the class is initialized. This call is not a compile-time constant, so
     * reading this or any other decoded field triggers that initialization, including the
     * server-host lookup for BASE_URL.
     */
    public static final String KEY_A = StringDecoder.decode("");

    public static final String KEY_B = StringDecoder.decode("");

    public static final String KEY_C = StringDecoder.decode("");

    public static final String KEY_D = StringDecoder.decode("");

    /**
     * Name of the preference store from which CrystalCleanSupportService.onCreate reads its day
     * string, counter, flag and timestamp values.
     */
    public static final String LOCKER_PREFS_NAME = StringDecoder.decode("");

    public static final String KEY_F = StringDecoder.decode("");

    public static final String KEY_G = StringDecoder.decode("");

    public static final String KEY_H = StringDecoder.decode("");

    public static final String KEY_I = StringDecoder.decode("");

    public static final String KEY_J = StringDecoder.decode("");

    public static final String KEY_K = StringDecoder.decode("");

    public static final String KEY_L = StringDecoder.decode("");

    public static final String KEY_M = StringDecoder.decode("");

    /**
     * Concatenated once during class initialization, so a host that AppUtils returns later is not
     * reflected in this value.
     */
    public static final String BASE_URL = AppUtils.getServerHost() + StringDecoder.decode("");

    public static final String KEY_O = StringDecoder.decode("");

    public static final String KEY_P = StringDecoder.decode("");

    public static final String KEY_Q = StringDecoder.decode("");

    public static final String KEY_R = StringDecoder.decode("");

    public static final String KEY_S = StringDecoder.decode("");

    public static final String KEY_T = StringDecoder.decode("");

    public static final String KEY_U = StringDecoder.decode("");

    public static final String KEY_V = StringDecoder.decode("");

    public static final String KEY_W = StringDecoder.decode("");

    public static final String KEY_X = StringDecoder.decode("");

    public static final String KEY_Y = StringDecoder.decode("");

    public static final String KEY_Z = StringDecoder.decode("");

    public static final String KEY_AA = StringDecoder.decode("");

    public static final String KEY_AB = StringDecoder.decode("");

    public static final String KEY_AC = StringDecoder.decode("");

    public static final String KEY_AD = StringDecoder.decode("");

    public static final String KEY_AE = StringDecoder.decode("");

    public static final String KEY_AF = StringDecoder.decode("");

    /**
     * Unlike its neighbours this field is not final, so any code can replace it and every reader
     * sees the new value; nothing synchronizes access to it.
     */
    public static String currentKey = StringDecoder.decode("");

    public static final String KEY_UPPER_A = StringDecoder.decode("");

    public static final String KEY_UPPER_B = StringDecoder.decode("");

    public static final String KEY_UPPER_C = StringDecoder.decode("");

    public static final String KEY_UPPER_D = StringDecoder.decode("");

    public static final String KEY_UPPER_E = StringDecoder.decode("");

    public static final String KEY_UPPER_F = StringDecoder.decode("");

    public static final String KEY_UPPER_G = StringDecoder.decode("");

    public static final String KEY_UPPER_H = StringDecoder.decode("");

    public static final String KEY_UPPER_I = StringDecoder.decode("");

    /**
     * Event id that CrystalCleanSupportService passes to MobclickAgent.onEvent, together with its
     * parameter map, each time the service is created.
     */
    public static final String EVENT_SUPPORT_SERVICE_START = StringDecoder.decode("");

    public static final String KEY_UPPER_K = StringDecoder.decode("");

    public static final String KEY_UPPER_L = StringDecoder.decode("");

    public static final String KEY_UPPER_M = StringDecoder.decode("");

    public static final String KEY_UPPER_N = StringDecoder.decode("");

    public static final String KEY_UPPER_O = StringDecoder.decode("");

    public static final String KEY_UPPER_P = StringDecoder.decode("");

    public static final String KEY_UPPER_Q = StringDecoder.decode("");

    public static final String KEY_UPPER_R = StringDecoder.decode("");

    public static final String KEY_UPPER_S = StringDecoder.decode("");

    public static final String KEY_UPPER_T = StringDecoder.decode("");

    /**
     * Returned by QuickFinishActivity.getEventName.
     */
    public static final String EVENT_BOOST_FINISH = StringDecoder.decode("");

    public static final String KEY_UPPER_V = StringDecoder.decode("");

    public static final String KEY_UPPER_W = StringDecoder.decode("");

    public static final String KEY_UPPER_X = StringDecoder.decode("");

    public static final String KEY_UPPER_Y = StringDecoder.decode("");

    public static final String KEY_UPPER_Z = StringDecoder.decode("");

    /**
     * From here on the event names are plain literals, which the compiler inlines at each use site
     * instead of reading them through this class.
     */
    public static final String EVENT_ROUTE_MAIN = "route_main";

    public static final String EVENT_ROUTE_BOOST = "route_boost";

    public static final String EVENT_ROUTE_CLEAN = "route_clean";

    public static final String EVENT_ROUTE_MAIN_REPEAT = "route_main_repeat";

    public static final String EVENT_ALT_ROUTE_BOOST = "alt_route_boost";

    public static final String EVENT_ALT_ROUTE_CLEAN = "alt_route_clean";

    public static final String EVENT_ALT_ROUTE_MAIN = "alt_route_main";

    public static final String EVENT_ROUTE_UNKNOWN_SOURCE = "route_unknown_source";

    public static final String EVENT_LAUNCHER_NEXT_CLICK = "launcher_next_click";

    public static final String EVENT_LAUNCHER_NEXT_SHOWN = "launcher_next_shown";

    public static final String EVENT_LAUNCHER_OPEN = "launcher_open";

    public static final String PREFS_NAME = "crystal_clean_settings";

    public static final String LAUNCHER_PREFS_NAME = "launcher_state";

    public static final String BOOST_PREFS_NAME = "boost_state";

    public static final String SETTING_PAGE_EVENT = "setting_page_event";

    public static final String POWER_SWITCH_EVENT = "power_switch_event";

    public static final String EVENT_SETTINGS_OPEN = "settings_open";

    public static final String EVENT_MAIN_SWITCH = "main_switch";

    public static final String EVENT_SOFTWARE_MANAGER_OPEN = "software_manager_open";

    public static final String EVENT_UNINSTALL_CLICK = "uninstall_click";

    public static final String EVENT_BOOST_CLICK = "boost_click";

    public static final String EVENT_BOOST_SHOW = "boost_show";

    /**
     * User-visible text kept as a literal rather than a string resource, so it is the same in
     * every locale.
     */
    public static final String SHORTCUT_NAME = "Quick Clean";

    public static final String EVENT_JUNK_CLEAN_CLICK = "junk_clean_click";

    public static final String EVENT_JUNK_SCAN_OPEN = "junk_scan_open";

    public static final String JUNK_CLEAN_KEY = "junk_clean";

    public static final String EVENT_LOCK_SCREEN_REQUEST = "lock_screen_request";

    /**
     * Fully qualified with the app package, following the Android convention for custom intent
     * actions.
     */
    public static final String ACTION_OPEN_ACTIVITY = "com.crystal.psp.cc.clean.action.OPEN_ACTIVITY";

    public static final String EXTRA_TARGET_INTENT = "target_intent";

    public static final String EVENT_LOCK_SCREEN_SHOW = "lock_screen_show";

    public static final String EVENT_LOCK_START_OK = "lock_start_ok";

    public static final String EVENT_LOCK_START_SHOW = "lock_start_show";

    public static final String EVENT_LOCK_EXIT_DISABLE = "lock_exit_disable";

    public static final String EVENT_LOCK_EXIT_SHOW = "lock_exit_show";
}
