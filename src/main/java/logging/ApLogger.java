/*
 * Request-scoped logging that forwards to app.util.Logger, plus a helper reading the app's version
 * code.
 */
package logging;

import android.content.Context;

import app.util.Logger;

import core.RequestContext;

/**
 * 请求日志,交给app.util.Logger输出
 */
public class ApLogger {

    public static void logInfo(RequestContext requestContext, String tag, String key, String value) {
        // Key and value are joined with a bar, so key "a" and value "b" log as "a|b".
        Logger.logInfo(tag, key + "|" + value);
    }

    public static void logWarn(RequestContext requestContext, String tag, String key, String value) {
        Logger.logWarn(tag, key + "|" + value);
    }

    public static void logError(RequestContext requestContext, String tag, String key, Throwable th) {
        Logger.logError(tag, key, th);
    }

    public static class VersionHelper {

        /**
         * 应用的版本号,读取失败时为0
         */
        @SuppressWarnings("deprecation")
        public static int getVersionCode(Context context) {
            try {
                // versionCode is deprecated but still read; any failure, such as an unknown
                // package, is logged and yields 0.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Logger.logException(e);
                return 0;
            }
        }
    }
}
