/*
 * Stores string preferences in the default SharedPreferences, encrypted with Triple DES. The
 * 24-character key is derived from the app's package name and cached in a static field.
 * writeEncrypted encrypts the value and saves it with apply, and readEncrypted loads and decrypts
 * it, returning the caller's default when nothing is stored. Both methods are synchronized on the
 * class and log failures instead of throwing. A non-empty value whose encryption or decryption
 * comes back empty is reported through ApLogger.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import core.RequestContext;

import logging.ApLogger;

import crypto.TripleDes;

/**
 * 加密偏好设置工具类
 */
public class EncryptedPrefs {

    public static String cachedKey;

    /**
     * 读取加密偏好设置
     */
    public static synchronized String readEncrypted(RequestContext requestContext, Context context, String key, String defValue) {

        String result = defValue;

        try {

            // 获取SharedPreferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // 获取加密值;未写入时返回默认值
            String encryptedValue = prefs.getString(key, null);

            if (!TextUtils.isEmpty(encryptedValue)) {

                String desKey = getKey(context);
                // A decryption that yields empty replaces the default, so the caller receives that
                // empty result; the check below logs it.
                result = TripleDes.decrypt(desKey, encryptedValue, key);

            }

            if (!TextUtils.isEmpty(encryptedValue)) {

                if (TextUtils.isEmpty(result)) {

                    ApLogger.logWarn(requestContext, "", "TriDesEncryptError", String.format("", key, encryptedValue));

                }

            }

        } catch (Exception e) {

            Logger.logException(e);

        }

        return result;

    }

    /**
     * 获取加密密钥
     */
    public static String getKey(Context context) {

        if (TextUtils.isEmpty(cachedKey)) {

            String pkgName = "";
            try {

                pkgName = context.getApplicationContext().getPackageName();

            } catch (Throwable th) {

                Logger.logException(th);

            }

            // Pads the name and then cuts it to exactly 24 characters, the Triple DES key length:
            // a 10-character package name gains 14 pad characters, and a 30-character name loses
            // its last 6.
            cachedKey = (pkgName + "0000000000000000000000000000").substring(0, 24);

        }

        return cachedKey;

    }

    /**
     * 写入加密偏好设置
     */
    public static synchronized void writeEncrypted(RequestContext requestContext, Context appContext, String key, String value) {

        try {

            // 加密值
            String desKey = getKey(appContext);
            String encrypted = TripleDes.encrypt(desKey, value, key);

            if (!TextUtils.isEmpty(value)) {

                if (TextUtils.isEmpty(encrypted)) {

                    ApLogger.logWarn(requestContext, "", "TriDesDecryptError", String.format("", key, value));

                }

            }

            // 保存到SharedPreferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, encrypted);
            editor.apply();

        } catch (Throwable th) {

            Logger.logException(th);

        }

    }

}
