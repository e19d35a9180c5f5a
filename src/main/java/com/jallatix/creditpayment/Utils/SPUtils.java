package com.jallatix.creditpayment.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Values kept in the app's SharedPreferences "jallatix.xml", the same preferences the login
 * screens and User write (userId, uuid, userType, defLoginUserName…). get returns a value of the
 * default value's type (String, Integer, Boolean, Float, Long), or the default when the stored
 * value has another type.
 */
public class SPUtils {
    public static final String FILE_NAME = "jallatix.xml";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            return defaultObject;
        }
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    /** Drops the saved answers of the open-a-shop form (keys "setup_shop_…", not the "setup_shop_yw_…" ones). */
    public static void clearSetupShopData(Context context) {
        removeByPrefix(context, "setup_shop_", "setup_shop_yw_");
    }

    /** Drops the saved answers of the market-shop form (keys "setup_shop_yw_…"). */
    public static void clearSetupShopYWData(Context context) {
        removeByPrefix(context, "setup_shop_yw_", null);
    }

    private static void removeByPrefix(Context context, String prefix, String except) {
        SharedPreferences sp = sp(context);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String k = e.getKey();
            if (k.startsWith(prefix) && (except == null || !k.startsWith(except))) {
                keys.add(k);
            }
        }
        SharedPreferences.Editor editor = sp.edit();
        for (String k : keys) {
            editor.remove(k);
        }
        editor.apply();
    }
}
