/*
 * Gathers device details for requests through a lazily created shared instance whose getters
 * return constant values. Static helpers read the current locale from the context's resources and
 * map the active connection to a NetworkType. Each static helper catches its own failures and
 * falls back to a default instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import net.NetworkUtil;

/**
 * 设备信息工具类
 */
public class DeviceInfo {
    
    public static DeviceInfo instance;

    /**
     * 获取单例实例
     */
    public static DeviceInfo getInstance(Context context) {
        // The context matters only on the first call; later calls return the stored instance
        // whatever context they pass.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public DeviceInfo(Context context) {
    }

    public String getImei() {
        return "000000000000000";
    }

    public String getImsi() {
        return "000000000000000";
    }

    public String getUserId() {
        return "";
    }

    /**
     * 获取设备语言环境标识
     */
    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale = config.locale;
            // Locale.toString joins language and country with an underscore, for example en_US; a
            // null context or any failure returns an empty string instead.
            return locale.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * 获取网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        // 初始化返回值
        NetworkType result = NetworkType.NONE;
        // Only mobile and Wi-Fi connections change the result; a null network info, any other
        // connection type, or an exception leaves NONE.
        try {
            // 获取网络信息
            NetworkInfo netInfo = NetworkUtil.getActiveNetworkInfo(null, context);
            // 判断网络类型
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 移动网络
                int subtype = netInfo.getSubtype();
                // The mobile subtype is the TelephonyManager network type, translated to a
                // NetworkType value by fromSubtype.
                result = NetworkType.fromSubtype(subtype);
            } else if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // WiFi网络
                result = NetworkType.WIFI;
            }
        } catch (Exception ex) {
            // 忽略异常,返回默认值
        }
        return result;
    }
}
