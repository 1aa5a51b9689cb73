package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils2 {

    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH);
        String date = formatter.format(new Date());
        return date;
    }

    public static String getApkLabel(Context context, String archiveFilePath) {
        String result = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = archiveFilePath;
                appInfo.publicSourceDir = archiveFilePath;
            }
            try {
                result = appInfo.loadLabel(pm).toString();
            } catch (Exception e) {

            }
        }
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
                if ((arr[i] < ' ') || (arr[i] == 127)) {
                    arr[i] = ' ';
                }
            }
            result = new String(arr);
        }
        return result;
    }

    public static String resolveVariantPath(String templateName, String variant) {

        char dpiDiff = templateName.charAt(0);
        char dpi = templateName.charAt(1);

        String firstPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");
        String secondPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");
        String thirdPrefix = StringDecoder.decode("") + variant + StringDecoder.decode("");

        // a leading "@1", "@2" or "@3" is replaced by the matching prefix
        if (dpiDiff == '@') {
            switch (dpi) {
                case '1':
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

        return templateName;
    }

    public static String getInstalledAppLabel(Context c, String resolveInfoName) {
        String retVal = null;

        if ((resolveInfoName == null) || TextUtils.isEmpty(resolveInfoName)) {
            return retVal;
        }
        try {
            PackageManager pm = c.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(resolveInfoName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                retVal = info.loadLabel(pm).toString();
            }
        } catch (Exception e) {

        }
        return retVal;
    }

}
