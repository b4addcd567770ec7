/*
 * Holds one helper that URL-encodes a string as UTF-8 and returns an empty string for null, for
 * empty input or on an encoding failure.
 */
package com.lordafen.yyb.libs.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MD5Util {

    /**
     * UTF-8 URL编码，null或空串返回""
     */
    public static String toURLEncoded(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Spaces become plus signs and reserved characters become percent escapes, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("toURLEncoded: " + e);
            return "";
        }
    }
}
