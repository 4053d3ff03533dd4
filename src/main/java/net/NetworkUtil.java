/*
 * Network helpers: the active network, and a client id generated once and then kept in encrypted
 * preferences.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.UUID;

import app.util.EncryptedPrefs;

import core.RequestContext;

/**
 * 网络与客户端标识工具类
 */
public class NetworkUtil {

    private static final String CLIENT_ID_KEY = "client_id";

    /**
     * 当前活动网络,无网络时为null
     */
    public static NetworkInfo getActiveNetworkInfo(RequestContext requestContext, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * 每次安装生成一次的客户端标识,加密保存在偏好设置中
     */
    public static synchronized String getClientId(RequestContext requestContext, Context context) {
        // synchronized so two threads cannot each create and store a different id.
        String clientId = EncryptedPrefs.readEncrypted(requestContext, context, CLIENT_ID_KEY, "");
        // An empty stored value counts as absent, so a new 32-character id without dashes is
        // written.
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            EncryptedPrefs.writeEncrypted(requestContext, context, CLIENT_ID_KEY, clientId);
        }
        return clientId;
    }
}
