package app.util;

import env.EnvConfig;

import android.content.Context;
import android.text.TextUtils;

import gateway.GatewayDefaults;

public class GatewayUrl {

    /**
     * 获取网关URL
     */
    public static String getGatewayUrl(Context context) {
        if (EnvConfig.isSandbox()) {
            String sandboxUrl = "https://mobilegw.alipaydev.com/mgw.htm";
            return sandboxUrl;
        }
        if (EnvConfig.isSandboxAlt()) {
            String sandboxUrlAlt = "https://mobilegw.dl.alipaydev.com/mgw.htm";
            return sandboxUrlAlt;
        }
        // 使用默认URL
        if (context == null) {
            String defaultUrl = GatewayDefaults.defaultUrl;
            return defaultUrl;
        }
        String urlFromConfig = GatewayDefaults.defaultUrl;
        if (TextUtils.isEmpty(urlFromConfig)) {
            urlFromConfig = GatewayDefaults.defaultUrl;
        }
        return urlFromConfig;
    }
}
