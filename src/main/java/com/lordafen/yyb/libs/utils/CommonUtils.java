/*
 * Shows a short toast with the given message in the given context.
 */
package com.lordafen.yyb.libs.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
