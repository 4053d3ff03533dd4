/*
 * Application that publishes itself statically and holds the current user, whose t_id other code
 * reads.
 */
package com.gxguoding.encounter.base;

import android.app.Application;

import com.gxguoding.encounter.bean.UserInfo;

/**
 * 应用的Application。登录在本工程之外:登录前用户为空用户(t_id为0)
 */
public class AppManager extends Application {

    private static AppManager instance;
    /**
     * Non-null from the start, so readers get t_id 0 before login.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppManager getInstance() {
        // Null until onCreate runs.
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
