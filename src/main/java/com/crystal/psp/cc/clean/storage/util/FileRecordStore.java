/*
 * Keeps a per-day log of file paths in SharedPreferences files named by the current date, with a
 * counter in the same preferences that numbers each entry. registerFilePath takes the next counter
 * value, makes sure a dated folder exists under the app data path, and stores the path under that
 * number.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.File;

public final class FileRecordStore {

    // 递增计数器，并返回更新前的值
    public static int incrementCounter(Context context, String date) {

        // Each date string names its own preferences file, so the counter starts again at 0 on a
        // new day.
        SharedPreferences preferences = context.getSharedPreferences(date, Context.MODE_MULTI_PROCESS);

        int counter = preferences.getInt(StringDecoder.decode(""), 0);

        // commit writes synchronously; the caller gets the value from before the increment, so the
        // first call of a day returns 0 and the second 1.
        preferences.edit().putInt(StringDecoder.decode(""), counter + 1).commit();

        return counter;
    }

    public static boolean hasCompressedExtension(String filePath) {

        // Lowercasing makes the four suffix checks case-insensitive; a null path throws
        // NullPointerException.
        return filePath.toLowerCase().endsWith(StringDecoder.decode("")) ||
                filePath.toLowerCase().endsWith(StringDecoder.decode("")) ||
                filePath.toLowerCase().endsWith(StringDecoder.decode("")) ||
                filePath.toLowerCase().endsWith(StringDecoder.decode(""));
    }

    public static boolean registerFilePath(Context context, String filePath) {

        new File(filePath);

        String date = AppUtils.getCurrentDate();

        // 获取计数器
        int counter = incrementCounter(context, date);

        // 创建原始文件保存路径
        String destFolderPath = StoragePaths.appDataPath + StringDecoder.decode("") +
                File.separator + date;

        String destFile = destFolderPath + File.separator + StringDecoder.decode("") + counter;

        File destFolder = new File(destFolderPath);

        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        SharedPreferences preferences = context.getSharedPreferences(date, Context.MODE_MULTI_PROCESS);

        // The path is stored with the counter value as its key, such as "0" for the first file of
        // the day, in the same file that holds the counter.
        preferences.edit().putString(String.valueOf(counter), filePath).commit();

        // Returns true on every path through the method.
        return true;
    }
}
