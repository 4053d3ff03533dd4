/*
 * Logged-in user; only the id t_id, which is 0 before login.
 */
package com.gxguoding.encounter.bean;

/**
 * 登录用户
 */
public class UserInfo {

    public int t_id;
}
