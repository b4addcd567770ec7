/*
 * Builds a report's JSON body from the device fields of PhoneInfo, the app fields of
 * UserInformation and every entry of the given Bundle. Both singletons must be initialised first,
 * or their fields go out as 0 or are dropped, since JSONObject.put with a null value removes the
 * key.
 */
package com.lordafen.yyb.libs.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报信息体：手机信息、应用信息及附加内容，toString()为JSON
 */
public class HttpEntity {

    private final Bundle content;

    public HttpEntity(Bundle content) {
        this.content = content;
    }

    @Override
    public String toString() {
        PhoneInfo phone = PhoneInfo.getInstance();
        UserInformation user = UserInformation.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("model", phone.model);
            json.put("release", phone.release);
            json.put("width", phone.width);
            json.put("height", phone.height);
            json.put("android_id", phone.androidId);
            json.put("package_name", user.packageName);
            json.put("version_name", user.versionName);
            json.put("version_code", user.versionCode);
            // Bundle entries are written after the fixed keys, so a Bundle key such as model
            // overwrites the device value.
            for (String key : content.keySet()) {
                json.put(key, content.get(key));
            }
        } catch (JSONException e) {
            Logger.e("HttpEntity: " + e);
        }
        return json.toString();
    }
}
