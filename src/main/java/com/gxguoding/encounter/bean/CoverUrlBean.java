/*
 * Cover image entry: image URL plus an int flag named t_first.
 */
package com.gxguoding.encounter.bean;

/**
 * 封面图片
 */
public class CoverUrlBean {

    public String t_img_url;
    public int t_first;
}
