/*
 * Static helpers for the app: typed SharedPreferences reads and writes, queries about this and
 * other installed packages, home-screen shortcut broadcasts, date and time strings, and small
 * string rewrites. Several methods work on a map kept as one preference string in the format of
 * serializeMap and read back with parseMap. initInstalledAppCache writes such a string from the
 * installed packages, and getStoredValue, putMapEntry and removeMapEntry read or edit one, doing
 * nothing while it is absent. The shortcut methods keep boolean preferences in step with the
 * broadcasts they send. Many helpers use the context held in CrystalCleanApplication.appContext,
 * so that must be set before they run.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.ConfigKeys;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.UrlConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();
    public static int              pendingCount = 0;

    /**
     * Formats the time with a fixed pattern, splits the text on a fixed separator and returns the
     * second field as an int. Any failure, including fewer than two fields or a non-numeric field,
     * is swallowed and gives 0.
     */
    public static int parseDatePart(long time) {
        int day = 0;
        try {
            Date now = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
            String[] result = format.format(now).split(StringDecoder.decode(""));
            day = Integer.valueOf(result[1]);


        }catch(Exception e) {

        }
	   return day;	
    }

    // Reads a preference of the type of the given class.
    public static Object getPreference(Context context, String prefsName, String key, Class<?> clazz, Object defaultValue) {
        Object result = null;
        // A null default skips the read and returns null, as does a class other than the five
        // handled. A default of the wrong type falls back to false, 0, 0.0F, 0L or null. For
        // example, Long.class with an Integer default of 0 reads with 0L.
        if (defaultValue != null) {
            SharedPreferences sharedpreferences = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            // Class objects are compared by identity; the five boxed types are final, so no
            // subclass can reach another branch.
            if (clazz == Boolean.class) {
                result = Boolean.valueOf(sharedpreferences.getBoolean(key,
                        (defaultValue instanceof Boolean) ? ((Boolean) defaultValue).booleanValue() : false));
            }
            else if (clazz == Float.class) {
                result = Float.valueOf(sharedpreferences.getFloat(key,
                        (defaultValue instanceof Float) ? ((Float) defaultValue).floatValue() : 0.0F));
            }
            else if (clazz == Integer.class) {
                result = Integer.valueOf(sharedpreferences.getInt(key,
                        (defaultValue instanceof Integer) ? ((Integer) defaultValue).intValue() : 0));
            }
            else if (clazz == Long.class) {
                result = Long.valueOf(sharedpreferences.getLong(key,
                        (defaultValue instanceof Long) ? ((Long) defaultValue).longValue() : 0));
            }
            else if (clazz == String.class) {
                result = sharedpreferences.getString(key,
                        (defaultValue instanceof String) ? (String) defaultValue : null);
            }
        }
        return result;
    }

    /**
     * Gives "" only when the lookup of the app's own package fails; otherwise it gives whatever
     * versionName the manifest declares.
     */
    public static String getAppVersionName() {
        PackageManager packagemanager = CrystalCleanApplication.appContext.getPackageManager();
        String s = "";
        try {
            s = packagemanager.getPackageInfo(
                    CrystalCleanApplication.appContext.getPackageName(), 0).versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        return s;
    }

    /**
     * Gives null when the stored map is absent or has no such key. It also gives null when the key
     * was stored with an empty value, because parseMap reads that as null.
     */
    public static String getStoredValue(Context context, String appPkg) {
        SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String table = pref.getString(StringDecoder.decode(""), null);
        if (table != null) {
            Map map = parseMap(table);
            if (map.containsKey(appPkg)) {
                return (String) map.get(appPkg);
            }
        }
        return null;
    }

    /**
     * Writes key, separator and value for each entry, and puts the entry separator only between
     * entries, not after the last. A null value is written as empty text. Entry order follows the
     * map's iterator. Keys and values must not contain either separator character, or parseMap
     * will split them differently.
     */
    public static String serializeMap(Map map) {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            sb.append(entry.getKey().toString()).append(StringDecoder.decode(""))
                    .append((entry.getValue() == null) ? "" : entry.getValue().toString())
                    .append((i.hasNext()) ? StringDecoder.decode("") : "");
        }

        return sb.toString();
    }

    /**
     * Boxing as Long makes savePreference take its putLong branch, so the value must be read back
     * with Long.class.
     */
    public static void saveTimestamp(Context ctx, long time) {
       savePreference(ctx, AppConstants.PREFS_NAME,
               StringDecoder.decode(""), Long.valueOf(time));
    }

    /**
     * Adds the pair only when the key is not already there, so an existing value is never
     * overwritten. Nothing happens while the stored map does not exist yet.
     */
    public static void putMapEntry(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String table = pref.getString(StringDecoder.decode(""), null);
        if (table != null) {
            Map map = parseMap(table);
            if (!map.containsKey(key)) {
                map.put(key, value);
                edit.putString(StringDecoder.decode(""), serializeMap(map));
                edit.commit();
            }
        }
    }

    public static void savePreference(Context context, String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        // A value of any other type, including null or a Double, writes nothing; commit still runs
        // and its result is ignored.
        if (value instanceof Boolean)
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        else if (value instanceof Float)
            editor.putFloat(key, ((Float) value).floatValue());
        else if (value instanceof Integer)
            editor.putInt(key, ((Integer) value).intValue());
        else if (value instanceof Long)
            editor.putLong(key, ((Long) value).longValue());
        else if (value instanceof String)
            editor.putString(key, (String) value);
        editor.commit();
    }

    /**
     * Returns false when there is no active network or when a RuntimeException is thrown, such as
     * a SecurityException without network-state permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager connectivitymanager = context
                .getSystemService(ConnectivityManager.class);
        try {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable())
                flag = true;
        } catch (RuntimeException runtimeexception) {
            runtimeexception.printStackTrace();
        }
        return flag;
    }

    /**
     * The check is against this app's own package, not the calling component.
     */
    public static boolean hasPermission(String permission) {
        return CrystalCleanApplication.appContext.getPackageManager().checkPermission(permission,
                CrystalCleanApplication.appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The int versionCode is turned into decimal text, e.g. 42 becomes "42"; "" if the lookup
     * fails.
     */
    public static String getVersionCode() {
        PackageManager packagemanager = CrystalCleanApplication.appContext.getPackageManager();
        String s = "";
        try {
            s = (new StringBuilder()).append(packagemanager.getPackageInfo(
                    CrystalCleanApplication.appContext.getPackageName(), 0).versionCode).toString();
        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        return s;
    }

    /**
     * Matches this process's pid against the running app processes; returns null if no entry
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = context.getSystemService(ActivityManager.class);
        for (Iterator iterator = am.getRunningAppProcesses().iterator(); iterator.hasNext();) { ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator
                .next();
        try {
            if (appProcess.pid != pid)
                continue;
            processName = appProcess.processName;
            break;
        } catch (Exception e) {
            e.printStackTrace();
        } }

        return processName;
    }

    /**
     * Returns the removed value and rewrites the stored string without it. The result is null both
     * when the key is absent and when its stored value was empty.
     */
    public static String removeMapEntry(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String table = pref.getString(StringDecoder.decode(""), null);
        if (table != null) {
            Map map = parseMap(table);
            if (map.containsKey(key)) {
                String ret = (String) map.get(key);
                map.remove(key);
                edit.putString(StringDecoder.decode(""), serializeMap(map));
                edit.commit();
                return ret;
            }
        }
        return null;
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's ApplicationInfo; an unknown package gives false.
     */
    public static boolean isSystemApp(String pkgName) {
        PackageManager pm = CrystalCleanApplication.appContext.getPackageManager();
        try {
            PackageInfo pkginfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if((pkginfo.applicationInfo.flags &
                    ApplicationInfo.FLAG_SYSTEM)!=0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The region comes from a string resource, so it is fixed by the build's resources. A value
     * matching none of the four names falls back to the same URL as the first case.
     */
    public static Uri getPrivacyPolicyUri(Context ctx) {
        String region = ctx.getString(R.string.inter_nation_nal);
        if(StringDecoder.decode("").equals(region)) {
            return Uri.parse(UrlConstants.PRIVACY_POLICY_URL);
        }else if(StringDecoder.decode("").equals(region)) {
            return Uri.parse(UrlConstants.SECOND_REGION_URL);
        }else if(StringDecoder.decode("").equals(region)) {
            return Uri.parse(UrlConstants.THIRD_REGION_URL);
        }else if(StringDecoder.decode("").equals(region)) {
            return Uri.parse(UrlConstants.FOURTH_REGION_URL);
        }else {
            return Uri.parse(UrlConstants.PRIVACY_POLICY_URL);
        }
    }

    /**
     * Prepends a fixed prefix to the package name; null in gives null out.
     */
    public static Uri buildUri(String packageName) {
        return (packageName == null) ? null : Uri.parse(StringDecoder.decode("")
                +packageName);
    }

    public static String getAppPackageName() {
        PackageManager packagemanager = CrystalCleanApplication.appContext.getPackageManager();
        String s = "";
        try {
            s = packagemanager.getPackageInfo(
                    CrystalCleanApplication.appContext.getPackageName(), 0).packageName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        return s;
    }

    /**
     * Stored as a String, so getPreference must read it with String.class.
     */
    public static void saveStringSetting(Context context, String s) {
        AppUtils.savePreference( context, AppConstants.PREFS_NAME,
                StringDecoder.decode(""), s);
    }

    /**
     * Reads a meta-data string from this app's own manifest. Bundle.getString gives null when that
     * key is missing; "" is returned only when the package lookup fails.
     */
    public static String getChannel() {
        PackageManager packagemanager = CrystalCleanApplication.appContext.getPackageManager();
        String s = "";
        try {
            s = packagemanager.getApplicationInfo(AppUtils.getAppPackageName(), PackageManager.GET_META_DATA).
                    metaData.getString(StringDecoder.decode(""));
        }
        catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        return s;
    }

    /**
     * Parses a string written by {@link #serializeMap(Map)} back into a map.
     */
    public static Map parseMap(String s) {
        // The outer tokenizer splits entries and the inner one splits key from value.
        // StringTokenizer treats each delimiter as a set of single characters and skips empty
        // tokens.
        Map map = new HashMap();
        for (StringTokenizer tokeniser = new StringTokenizer(s, StringDecoder.decode(""
                )); tokeniser.hasMoreTokens();) {
            StringTokenizer item = new StringTokenizer(tokeniser
                    .nextToken(), StringDecoder.decode(""));
            String key = item.nextToken();
            // An entry with no value token maps to null; any tokens after the second are ignored.
            // A repeated key keeps the later value, and an empty string gives an empty map.
            String value = item.hasMoreTokens() ? item.nextToken() : null;
            map.put(key, value);
        }

        return map;
    }

    public static void removeQuickIcon(Context context) {
        // Runs before the flag write below, so the helper still sees the earlier state of its own
        // flag.
        removeQuickIconIfEnabled(context);
        Intent intent = new Intent(StringDecoder.decode(
                ""));
        intent.putExtra("", context
                .getString(R.string.quick_clenk_name));
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(StringDecoder.decode(""));
        intent.putExtra("", broadcastIntent);
        context.sendBroadcast(intent);
        savePreference(context, AppConstants.PREFS_NAME, StringDecoder.decode(
                ""), Boolean.valueOf(false));
    }

    /**
     * Presence is tested with String.contains on the whole stored string, so any stored text
     * containing pkg counts as a match. getStoredList defaults to "", so with nothing stored the
     * new value starts with the separator followed by pkg.
     */
    public static void appendToStoredList(Context ctx, String pkg) {
        String table = getStoredList(ctx);
        if(table!=null
                &&!table.contains(pkg)) {
            savePreference(ctx, ConfigKeys.prefKey,
                    StringDecoder.decode(""),
                    table+StringDecoder.decode("")+pkg);
        }
    }

    /**
     * Returns null if formatting throws.
     */
    public static String getFormattedNow() {
        String dateStr = null;
        try {
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
             dateStr = format.format(now);

        }catch(Exception e) {

        }
        return dateStr;
    }

    /**
     * The flag read with default false ensures the shortcut broadcast is sent at most once until
     * something resets the flag.
     */
    public static void createQuickIconOnce(Context context) {
        if (!((Boolean) getPreference(context, AppConstants.PREFS_NAME, StringDecoder.decode(""),
                Boolean.class, Boolean.valueOf(false))).booleanValue()) {
            createQuickIcon(context);
            AppUtils.savePreference(context, AppConstants.PREFS_NAME,
                    StringDecoder.decode(""), Boolean.valueOf(true));
        }
    }

    public static int getCurrentUnixTime() {
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000. Parsing through a
        // String rather than casting means a value above 2147483647 throws NumberFormatException
        // instead of wrapping.
        long unixTime = (new Date()).getTime() / 1000;
        return Integer.valueOf(String.valueOf(unixTime));
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        // Index 0 is width and index 1 is height, as reported by the default display.
        return (new int[] { wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight() });
    }

    public static void initInstalledAppCache(final Context ctx) {
        // Runs on a new thread that callers do not wait for, so a read straight after this call
        // may find no stored map yet.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences pref = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                String table = pref.getString(StringDecoder.decode(""), null);
                // The map of package name to label is built only when nothing is stored. Packages
                // installed later are not added here.
                if (table == null) {
                    Map cacheTable = new HashMap();
                    List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo pkgItem = packages.get(i);
                        cacheTable.put(pkgItem.packageName, pkgItem.applicationInfo.loadLabel(ctx.getPackageManager()).toString());
                    }
                    edit.putString(StringDecoder.decode(""), serializeMap(cacheTable));
                    edit.commit();
                }
            }
        });
        thread.start();
    }

    public static long getLongSetting(Context ctx) {
        // The default 0 is an Integer, so getPreference falls back to 0L; the cast to Long then
        // holds.
        return (Long)getPreference(ctx, AppConstants.PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
    }

    public static String getStringSetting(Context ctx) {
        return (String)getPreference(ctx, AppConstants.PREFS_NAME, StringDecoder.decode(""), String.class, "");
    }

    public static String getStoredList(Context ctx) {
        // Gives "" rather than null when nothing is stored.
        return (String)getPreference(ctx, ConfigKeys.prefKey, StringDecoder.decode(""), String.class, "");
    }

    public static String getSimCountry(Context ctx) {
        String countrySim = "";
        // Gives "" without touching TelephonyManager when the permission check fails.
        if(AppUtils.hasPermission(StringDecoder.decode(""))) {
            TelephonyManager manager = CrystalCleanApplication.appContext.getSystemService(TelephonyManager.class);
            countrySim = manager.getSimCountryIso();
        }
        return countrySim;
    }

    public static String getServerHost() {
        // Gives the Java package name of the generated R class, not a value read from settings or
        // the network.
        return R.class.getPackage().getName();
    }

    public static String getImei() {
        try {
            // A SecurityException gives ""; getDeviceId itself may still return null.
            return CrystalCleanApplication.appContext.getSystemService(TelephonyManager.class).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(CrystalCleanApplication.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDiskInfo(Context ctx) {
        // Measured on the data partition, as "available/total" in bytes, e.g.
        // "1073741824/4294967296".
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() + "/" + statFs.getTotalBytes();
    }

    private static void createQuickIcon(Context context) {
        // Builds a broadcast carrying the shortcut name, a boolean flag set to false, a bitmap
        // decoded from R.drawable.quickicon and a nested intent for the shortcut to launch.
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));

        intent.putExtra("", context
                .getString(R.string.quick_clenk_name));

        intent.putExtra(StringDecoder.decode(""), false);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
            R.drawable.quickicon);
        intent.putExtra("", bitmap);

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(StringDecoder.decode(""));
        broadcastIntent.setAction(StringDecoder.decode(""));
        broadcastIntent.addCategory(StringDecoder.decode(""));
        intent.putExtra("", broadcastIntent);
        context.sendBroadcast(intent);
    }

    private static void removeQuickIconIfEnabled(Context context) {
        // Sends the removal broadcast only while the stored flag is true, then clears the flag, so
        // a second call does nothing.
        boolean isCreated = (Boolean) getPreference(context, AppConstants.PREFS_NAME, StringDecoder.decode(""),
                Boolean.class, Boolean.valueOf(false));
        if (isCreated) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra("", AppConstants.SHORTCUT_NAME);
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(StringDecoder.decode(""));
            broadcastIntent.addCategory(StringDecoder.decode(""));
            intent.putExtra("", broadcastIntent);
            context.sendBroadcast(intent);
            AppUtils.savePreference(context, AppConstants.PREFS_NAME,
                    StringDecoder.decode(""), Boolean.valueOf(false));
        }
    }

    public static String getCurrentDate() {
        // Locale.ENGLISH keeps month and day names in English whatever the device locale is.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH);
        return formatter.format(new Date());
    }

    public static String getApkLabel(Context context, String archiveFilePath) {
        String result = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel load resources
            // from an APK that is not installed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = archiveFilePath;
                appInfo.publicSourceDir = archiveFilePath;
            }
            try {
                result = appInfo.loadLabel(pm).toString();
            } catch (Exception e) {

            }
        }
        // When there is no package info, the label is empty or loading throws, the file name is
        // used instead, e.g. "/sdcard/x/foo.apk" gives "foo.apk".
        if (result.equals("")) {
            result = new File(archiveFilePath).getName();
        }
        return result;

    }

    public static String sanitizeControlChars(String input) {
        String result = "";

        if ((input != null) && (input.length() > 0)) {
            char[] arr = input.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                // Characters 0 to 31 and DEL (127) become spaces, so length is kept, e.g. "a\tb\n"
                // gives "a b ". Null or empty input gives "".
                if ((arr[i] < ' ') || (arr[i] == 127)) {
                    arr[i] = ' ';
                }
            }
            result = new String(arr);
        }
        return result;
    }

    public static String resolveVariantPath(String templateName, String variant) {

        // The template must have at least two characters; a shorter or null one throws before any
        // check.
        char dpiDiff = templateName.charAt(0);
        char dpi = templateName.charAt(1);

        String firstPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");
        String secondPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");
        String thirdPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");

        // a leading "@1", "@2" or "@3" is replaced by the matching prefix
        if (dpiDiff == '@') {
            switch (dpi) {
                case '1':
                    // The capacity is exact: the template length minus the two-character marker
                    // plus the prefix length.
                    StringBuilder sb = new StringBuilder(templateName.length() + firstPrefix.length() - 2);
                    sb.append(firstPrefix);
                    sb.append(templateName.substring(2));
                    templateName = sb.toString();
                    break;
                case '2':
                    sb = new StringBuilder(templateName.length() + secondPrefix.length() - 2);
                    sb.append(secondPrefix);
                    sb.append(templateName.substring(2));
                    templateName = sb.toString();
                    break;
                case '3':
                    sb = new StringBuilder(templateName.length() + thirdPrefix.length() - 2);
                    sb.append(thirdPrefix);
                    sb.append(templateName.substring(2));
                    templateName = sb.toString();
                    break;
                default:
                    break;
            }
        }

        // Any template not starting with "@1", "@2" or "@3" comes back unchanged.
        return templateName;
    }

    public static String getInstalledAppLabel(Context c, String resolveInfoName) {
        String retVal = null;

        // Null or empty names give null, as do unknown packages, because the lookup exception is
        // swallowed.
        if ((resolveInfoName == null) || TextUtils.isEmpty(resolveInfoName)) {
            return retVal;
        }
        try {
            PackageManager pm = c.getPackageManager();
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled
            // but kept their data.
            ApplicationInfo info = pm.getApplicationInfo(resolveInfoName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                retVal = info.loadLabel(pm).toString();
            }
        } catch (Exception e) {

        }
        return retVal;
    }
}
