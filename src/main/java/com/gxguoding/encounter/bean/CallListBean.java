/*
 * Call record row: user id, nickname, avatar, creation time, call duration and type.
 */
package com.gxguoding.encounter.bean;

/**
 * 通话记录
 */
public class CallListBean {

    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_create_time;
    public int t_call_time;
    public String callType;
}
