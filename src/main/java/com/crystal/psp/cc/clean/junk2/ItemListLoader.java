/*
 * Reads a JSON array string from shared preferences and turns each element into a JunkGroup,
 * returning all of them in an ArrayList. The preferences come from the application object when the
 * context is an Activity, or from a private preferences file when it is a Service. Each element's
 * fields are read with opt lookups, so absent keys give empty strings or false. An optional nested
 * array fills the group's children list.
 */
package com.crystal.psp.cc.clean.junk2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.junk.bean.JunkGroup;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ItemListLoader {

    /**
     * Callers must pass an Activity or a Service, because any other context leaves preferences
     * null. When nothing usable is stored, the result is an empty list, never null.
     */
    public static ArrayList loadItems(Context context) {
        ArrayList list = new ArrayList();

        SharedPreferences preferences = null;
        if (context instanceof Activity) {
            preferences = ((CrystalCleanApplication) ((Activity) context).getApplication()).getPreferences();
        } else if (context instanceof Service) {
            preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        }

        // When no value is stored, the default is returned, and the comparison below then matches
        // it, so no parsing is attempted.
        String result = preferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));

        if (result.equals(StringDecoder.decode(""))) {

        } else {
            try {
                JSONArray arr = new JSONArray(result);
                for (int i=0;i<arr.length();i++) {
                    JunkGroup group = new JunkGroup();
                    group.path = arr.getJSONObject(i).optString(StringDecoder.decode(""));
                    group.name = arr.getJSONObject(i).optString(StringDecoder.decode(""));
                    group.system = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    group.cleanable = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    group.hiddenGroup = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    group.visible = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    group.ignored = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    group.locked = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    // opt gives null when the key is absent, so such groups keep children unset;
                    // if the value is present but not a JSONArray, the cast below throws and the
                    // catch ends the whole loop.
                    if (arr.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        JSONArray childArray = (JSONArray) arr.getJSONObject(i).get(StringDecoder.decode(""));
                        ArrayList<String> children = new ArrayList<String>();
                        for(int h=0;h<childArray.length();h++) {
                            // Empty child strings are dropped, so a child array of only empty
                            // strings yields an empty, non-null list.
                            if (!TextUtils.isEmpty(childArray.optString(h)))
                                children.add(childArray.optString(h));
                        }
                        group.children = children;
                    }
                    list.add(group);
                }
            } catch (Exception e) {
                // A failure on any element stops the loop, and the returned list keeps the groups
                // added before it.
                e.printStackTrace();
            }
        }

        return list;
    }

}
