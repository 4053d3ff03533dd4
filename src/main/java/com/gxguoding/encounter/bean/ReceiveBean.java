/*
 * Red-envelope receipt record: nickname and avatar of the dedicating user.
 */
package com.gxguoding.encounter.bean;

/**
 * 红包领取记录
 */
public class ReceiveBean {

    public String dedicate_user_nick_name;
    public String dedicate_user_hand_img;
}
