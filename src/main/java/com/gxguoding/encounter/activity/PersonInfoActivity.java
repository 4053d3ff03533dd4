/*
 * Profile screen reached through start, which passes the user id as an int extra.
 */
package com.gxguoding.encounter.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 用户资料页;其内容在本工程之外
 */
public class PersonInfoActivity extends Activity {

    public static final String USER_ID = "user_id";

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        // Stored as an int, so the reader must use getIntExtra.
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }
}
