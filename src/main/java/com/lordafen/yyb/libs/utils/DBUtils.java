/*
 * Reads and writes strings in one private SharedPreferences file named sq_yyb. Writes use apply,
 * so the disk write happens asynchronously while later reads already see the new value.
 */
package com.lordafen.yyb.libs.utils;

import android.content.Context;

/**
 * 本地存储(SharedPreferences)
 */
public class DBUtils {

    private static final String NAME = "sq_yyb";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
