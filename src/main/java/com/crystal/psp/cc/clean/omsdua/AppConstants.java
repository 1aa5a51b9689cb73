package com.crystal.psp.cc.clean.omsdua;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

public class AppConstants {

    public static final String KEY_A = StringDecoder.decode("");

    public static final String KEY_B = StringDecoder.decode("");

    public static final String KEY_C = StringDecoder.decode("");

    public static final String KEY_D = StringDecoder.decode("");

    public static final String KEY_E = StringDecoder.decode("");

    public static final String KEY_F = StringDecoder.decode("");

    public static final String KEY_G = StringDecoder.decode("");

    public static final String KEY_H = StringDecoder.decode("");

    public static final String KEY_I = StringDecoder.decode("");

    public static final String KEY_J = StringDecoder.decode("");

    public static final String KEY_K = StringDecoder.decode("");

    public static final String KEY_L = StringDecoder.decode("");

    public static final String KEY_M = StringDecoder.decode("");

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

    public static final String KEY_UPPER_J = StringDecoder.decode("");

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

    public static final String KEY_UPPER_U = StringDecoder.decode("");

    public static final String KEY_UPPER_V = StringDecoder.decode("");

    public static final String KEY_UPPER_W = StringDecoder.decode("");

    public static final String KEY_UPPER_X = StringDecoder.decode("");

    public static final String KEY_UPPER_Y = StringDecoder.decode("");

    public static final String KEY_UPPER_Z = StringDecoder.decode("");

    public static final String EVENT_ROUTE_MAIN = StringDecoder.decode("");

    public static final String EVENT_ROUTE_BOOST = StringDecoder.decode("");

    public static final String EVENT_ROUTE_CLEAN = StringDecoder.decode("");

    public static final String EVENT_ROUTE_MAIN_REPEAT = StringDecoder.decode("");

    public static final String EVENT_ALT_ROUTE_BOOST = StringDecoder.decode("");

    public static final String EVENT_ALT_ROUTE_CLEAN = StringDecoder.decode("");

    public static final String EVENT_ALT_ROUTE_MAIN = StringDecoder.decode("");

    public static final String EVENT_ROUTE_UNKNOWN_SOURCE = StringDecoder.decode("");

    public static final String EVENT_LAUNCHER_NEXT_CLICK = StringDecoder.decode("");

    public static final String EVENT_LAUNCHER_NEXT_SHOWN = StringDecoder.decode("");

    public static final String EVENT_LAUNCHER_OPEN = StringDecoder.decode("");

    public static final String PREFS_NAME = StringDecoder.decode("");

    public static final String SETTING_PAGE_EVENT = StringDecoder.decode("");

    public static final String POWER_SWITCH_EVENT = StringDecoder.decode("");

    public static final String EVENT_SETTINGS_OPEN = StringDecoder.decode("");

    public static final String EVENT_MAIN_SWITCH = StringDecoder.decode("");

    public static final String EVENT_SOFTWARE_MANAGER_OPEN = StringDecoder.decode("");

    public static final String EVENT_UNINSTALL_CLICK = StringDecoder.decode("");

    public static final String EVENT_BOOST_CLICK = StringDecoder.decode("");

    public static final String EVENT_BOOST_SHOW = StringDecoder.decode("");

    public static final String SHORTCUT_NAME = StringDecoder.decode("");

    public static final String EVENT_JUNK_CLEAN_CLICK = StringDecoder.decode("");

    public static final String EVENT_JUNK_SCAN_OPEN = StringDecoder.decode("");

    public static final String JUNK_CLEAN_KEY = StringDecoder.decode("");

    public static final String EVENT_LOCK_SCREEN_REQUEST = StringDecoder.decode("");

    public static final String ACTION_OPEN_ACTIVITY = StringDecoder.decode("");

    public static final String EXTRA_TARGET_INTENT = StringDecoder.decode("");

    public static final String EVENT_LOCK_SCREEN_SHOW = StringDecoder.decode("");

    public static final String EVENT_LOCK_START_OK = StringDecoder.decode("");

    public static final String EVENT_LOCK_START_SHOW = StringDecoder.decode("");

    public static final String EVENT_LOCK_EXIT_DISABLE = StringDecoder.decode("");

    public static final String EVENT_LOCK_EXIT_SHOW = StringDecoder.decode("");
}
