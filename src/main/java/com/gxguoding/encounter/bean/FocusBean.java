/*
 * Followed user row: id, nickname, avatar, t_autograph text, city, age, state and follow flag.
 */
package com.gxguoding.encounter.bean;

/**
 * 关注的用户
 */
public class FocusBean {

    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_autograph;
    public String t_city;
    public int t_age;
    public int t_state;
    public int isFollow;
}
