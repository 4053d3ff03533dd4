/*
 * Course detail: cover image, introduction text and its ordered list of sections.
 */
package com.gxguoding.encounter.bean.love;

import java.util.List;

/**
 * 课程详情
 */
public class CourseBean {

    public String courseImg;
    public String introduction;
    public List<OneBean> sections;
}
