/*
 * Static helpers for request metadata: a per-process session key, a device flag, the active
 * network's subtype and its label, and JSON-to-map conversion.
 */
package app.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import core.AppConfig;
import core.RequestContext;

import net.NetworkUtil;

import org.json.JSONObject;

/**
 * 系统信息工具类
 */
public class SysInfo {

    private static String sessionKey;

    /**
     * 本进程的会话密钥,首次使用时生成
     */
    public static synchronized String getSessionKey(RequestContext requestContext, Context context) {
        if (sessionKey == null) {
            // Generated once per process and kept in a static field, so it changes after a
            // restart; the lock makes concurrent first calls share one key.
            sessionKey = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionKey;
    }

    /**
     * 设备标识: 由厂商和型号得出
     */
    public static int getDeviceFlag() {
        // Masking the sign bit keeps the result between 0 and 2147483647; a hash of -5 becomes
        // 2147483643.
        return (Build.MANUFACTURER + "|" + Build.MODEL).hashCode() & 0x7fffffff;
    }

    /**
     * 当前网络的子类型,无网络时为-1
     */
    public static int getRawNetworkType() {
        // Needs AppConfig.init to have run, since the context comes from there.
        NetworkInfo netInfo = NetworkUtil.getActiveNetworkInfo(null, AppConfig.getInstance().getContext());
        return netInfo != null ? netInfo.getSubtype() : -1;
    }

    public static String toNetworkString(int subtype) {
        return NetworkType.fromSubtype(subtype).name();
    }

    /**
     * JSON转Map,值取其文本
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into its text form.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
