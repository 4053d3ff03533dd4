/*
 * Chooses the mobile gateway address. Two sandbox environment flags each map to their own fixed
 * address; otherwise the value from GatewayDefaults is returned.
 */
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
        // The first sandbox flag is checked first, so it wins when both flags are set.
        if (EnvConfig.isSandbox()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        if (EnvConfig.isSandboxAlt()) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }
        // 使用默认URL
        if (context == null) {
            return GatewayDefaults.defaultUrl;
        }
        String urlFromConfig = GatewayDefaults.defaultUrl;
        if (TextUtils.isEmpty(urlFromConfig)) {
            urlFromConfig = GatewayDefaults.defaultUrl;
        }
        return urlFromConfig;
    }
}
