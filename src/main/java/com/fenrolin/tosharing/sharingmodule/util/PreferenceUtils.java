/*
 * Stores objects as Gson JSON strings, and plain strings, in a single private SharedPreferences
 * file. Object entries are keyed by class name, by Type.toString(), or by a caller-given key, and
 * a load finds data only if it was saved under the same key scheme. Writes use commit, so they
 * finish before the call returns.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PreferenceUtils {

    public static final String KEY_REFRESH_MAP_URL = "release_refresh_map_url";
    public static final String KEY_SAVE_SEARCH_HISTORY = "release_save_search_history";

    public static final String KEY_REF = "release_ref";
    public static final String KEY_TOKEN = "release_token";


    /**
     * Every read and write goes through this one file, so clearAll erases object and string
     * entries alike.
     */
    private static final String PREFS_NAME = "release_default_sp";

    public static <T> T loadObject(Context mContext, Class<T> clazz) {
        String realKey = classKey(clazz);
        String json = getString(mContext, realKey, null);
        // Missing or empty JSON and JSON that Gson can't parse both yield null, so callers can't
        // tell absence from corruption.
        if(TextUtils.isEmpty(json)) return null;
        T ret = null;
        try {
            Gson gson = new Gson();
            ret = gson.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return ret;
    }

    public static <T> T loadObject(Context mContext, Type type) {
        String realKey = typeKey(type);
        String json = getString(mContext, realKey, null);
        if(TextUtils.isEmpty(json)) return null;
        T ret = null;
        try {
            Gson gson = new Gson();
            ret = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return ret;
    }

    public static <T> T loadObjectByKey(Context mContext, String key, Type type) {
        String json = getString(mContext, key, null);
        if(TextUtils.isEmpty(json)) return null;
        T ret = null;
        try {
            Gson gson = new Gson();
            ret = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return ret;
    }

    public static void saveObject(Context mContext, Object obj) {
        // The key comes from the runtime class: saving a subclass instance stores it under the
        // subclass name, so loadObject with the base class finds nothing.
        String realKey = classKey(obj.getClass());
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        putString(mContext, realKey, json);
    }

    public static void saveObject(Context mContext, Object obj, Type type) {
        // The key comes from type, but Gson serializes obj by its runtime class; type matters only
        // for the key and for later loading.
        String realKey = typeKey(type);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        putString(mContext, realKey, json);
    }

    public static void saveObjectByKey(Context mContext, String key, Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        putString(mContext, key, json);
    }

    public static void removeObject(Context mContext, Class<?> clazz) {
        String realKey = classKey(clazz);
        removeKey(mContext, realKey);
    }

    public static void removeObject(Context mContext, Type type) {
        String realKey = typeKey(type);
        removeKey(mContext, realKey);
    }


    public static String classKey(Class<?> clazz) {

        // This gives the bare name, e.g. java.lang.String, while typeKey(String.class) gives
        // "class java.lang.String", so the Class and Type overloads never share entries.
        return clazz.getName();
    }

    public static String typeKey(Type type) {
        // For a Gson TypeToken type such as List<String>, this gives
        // java.util.List<java.lang.String>, so each parameterization gets its own entry.
        return type.toString();
    }

    public static void removeKey(Context mContext, String key) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putString(Context mContext, String key, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void clearAll(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static String getString(Context mContext, String key, String defaultValue){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }
}
