package com.mivonia.veterinary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store. Missing strings read as "", lists as a new empty list and objects as
 * null; lists and objects are kept as JSON.
 */
public class StorageUtil {
    private static StorageUtil instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private StorageUtil(Context context) {
        preferences = context.getSharedPreferences("StorageUtil", Context.MODE_PRIVATE);
    }

    public static synchronized StorageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUtil(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = gson.fromJson(preferences.getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<String>();
    }

    public void putListString(String key, List<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        return gson.fromJson(preferences.getString(key, null), classOfT);
    }

    public void putObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(object)).apply();
        }
    }

    public boolean isKeyAvailable(String key) {
        return preferences.contains(key);
    }
}
