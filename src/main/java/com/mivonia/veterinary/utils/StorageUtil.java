package com.mivonia.veterinary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.model.Favorite1Items;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store. Missing strings read as "", lists as a new empty list and objects as
 * objects with no fields set; lists and objects are kept as JSON.
 */
public class StorageUtil {
    private static StorageUtil instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private StorageUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("StorageUtil", Context.MODE_PRIVATE);
    }

    /**
     * One store per application object (a test host makes a new application for every test).
     */
    public static synchronized StorageUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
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

    /**
     * A missing or cleared key reads as an object with no fields set, as the favourite slot
     * readers expect.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        return gson.fromJson(preferences.getString(key, "{}"), classOfT);
    }

    public void putObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(object)).apply();
        }
    }

    /**
     * Takes an unfavoured item off the home slots and the favourite shortcuts that hold it. The
     * pinned shortcuts come first, so the pinned count drops only when a pinned one goes.
     */
    public void removeFromHomeAndShortcuts(String name) {
        for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
            if (name.equals(getObject(slot, Favorite1Items.class).getName())) {
                putObject(slot, null);
            }
        }
        String[] shortcutLists = {"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
                "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"};
        int shortcut = getListString(shortcutLists[0]).indexOf(name);
        if (shortcut == -1) {
            return;
        }
        if (shortcut < getInt("pinnedCount")) {
            setInt("pinnedCount", getInt("pinnedCount") - 1);
        }
        for (String key : shortcutLists) {
            List<String> list = getListString(key);
            if (shortcut < list.size()) {
                list.remove(shortcut);
            }
            putListString(key, list);
        }
    }

    public boolean isKeyAvailable(String key) {
        return preferences.contains(key);
    }
}
