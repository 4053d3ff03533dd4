/*
 * First-charge ranking row: nickname, avatar image and a user count.
 */
package com.gxguoding.encounter.bean;

/**
 * 首充排行
 */
public class FirstChargeRankBean {

    public String t_nickName;
    public String t_handImg;
    public int userCount;
}
