/*
 * A data bean for an ad, with Lombok accessors. Image and video material are lists of Pic and
 * Video, and an Ads is attached to a News through its ads field. pageNum and pageIndex are ints
 * that default to 0.
 */
package com.zalvabex.news.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 后台广告
 */
@Getter
@Setter
public class Ads {
    private List<String> clickReport;
    private String comments;
    private String deepLink;
    private String downLink;
    private List<String> endDownReport;
    private List<String> finishReport;
    private String iconUrl;
    private List<Pic> imageMaterial;
    private List<String> inViewReport;
    private String landingLink;
    private String rating;
    private List<String> showReport;
    private String source;
    private List<String> startDownReport;
    private String subTitle;
    private String title;
    private List<Video> videoMaterial;
    private int pageNum;
    private int pageIndex;
    // 广告样式 001/002/003，广告类型 0网页 1下载 2深链
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private String mStyle;
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private String mType;

    public String getmStyle() {
        return mStyle;
    }

    public void setmStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
