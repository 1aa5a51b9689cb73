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

    public static ArrayList loadItems(Context context) {
        Activity activity;
        ArrayList list = new ArrayList();

        SharedPreferences mPreferences = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            mPreferences = ((CrystalCleanApplication) activity.getApplication()).getPreferences();
        } else if (context instanceof Service) {
            mPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        }

        String result = mPreferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));

        if (result.equals(StringDecoder.decode(""))) {

        } else {
            try {
                JSONArray arr = new JSONArray(result);
                for (int i=0;i<arr.length();i++) {
                    JunkGroup m = new JunkGroup();
                    m.path = arr.getJSONObject(i).optString(StringDecoder.decode(""));
                    m.name = arr.getJSONObject(i).optString(StringDecoder.decode(""));
                    m.system = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    m.cleanable = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    m.hiddenGroup = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    m.visible = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    m.ignored = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    m.locked = arr.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    if (arr.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        JSONArray arrChild = (JSONArray) arr.getJSONObject(i).get(StringDecoder.decode(""));
                        ArrayList<String> hitems = new ArrayList<String>();
                        for(int h=0;h<arrChild.length();h++) {
                            if (!TextUtils.isEmpty(arrChild.optString(h)))
                                hitems.add(arrChild.optString(h));
                        }
                        m.children = hitems;
                    }
                    list.add(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

}
