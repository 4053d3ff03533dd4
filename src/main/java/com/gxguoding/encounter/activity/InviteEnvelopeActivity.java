package com.gxguoding.encounter.activity;

import android.app.Activity;

/**
 * 邀请红包页,InviteEnvelopeAdapter所属的页面
 */
public class InviteEnvelopeActivity extends Activity {
}
