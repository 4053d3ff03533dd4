/*
 * Singleton holding the application context and app id given to init.
 */
package core;

import android.content.Context;

/**
 * 应用配置,由应用启动时调用一次init设置
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private Context context;
    private String appId;

    public static AppConfig getInstance() {
        return instance;
    }

    public static void init(Context context, String appId) {
        // Keeps the application context of whatever context is passed; both getters return null
        // before init.
        instance.context = context.getApplicationContext();
        instance.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
