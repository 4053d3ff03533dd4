package com.gxguoding.encounter.bean.love;

/**
 * 课程的一节: sectionType 1图文 2视频 3音频; sectionIsCharge 0免费
 */
public class OneBean {

    public int id;
    public String sectionName;
    public int sectionType;
    public int sectionIsCharge;
    public String sectionUrl;
    public String sectionImageText;
    /**
     * 时长,单位秒
     */
    public int courseSectionDuration;
}
