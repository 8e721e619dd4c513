/*
 * A data bean for one news item in the list, with Lombok getters and setters. Nearly every field
 * is a String, including counts, sizes and flags; lbimg and miniimg are Pic lists, and displayType
 * is an int. Lombok keeps names as written, so a field such as comment_count gets
 * getComment_count. The String field isJian gets getIsJian because the is-prefix rule applies only
 * to boolean.
 */
package com.zalvabex.news.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 新闻（广告转换后也以新闻形式显示）
 */
@Getter
@Setter
public class News {
    private String batchid;
    private String appurl;
    private String bigpic;
    private String comment_count;
    private String date;
    private String desc;
    private String dfh_headpic;
    private String dfh_nickname;
    private String dfh_uid;
    private String filesize;
    private String hiddendate;
    private String hotnews;
    private String isJian;
    private String isactivity;
    private String isliveshow;
    private String ispol;
    private String isoriginal;
    private String issptopic;
    private String istuji;
    private String isvideo;
    private List<Pic> lbimg;
    private List<Pic> miniimg;
    private String miniimg_size;
    private String picnums;
    private String praisecnt;
    private String tramplecnt;
    private String preload;
    private String quality;
    private String recommendtype;
    private String recommendurl;
    private String source;
    private String type;
    private String subtype;
    private String suptop;
    private String titledisplay;
    private String topic;
    private String url;
    private String urlfrom;
    private String urlpv;
    private String video_link;
    private String videoalltime;
    private String videonews;
    private String shareurl;
    private String cprurl;
    // 列表显示类型 0小图 1大图 2三图
    private int displayType;
    private String pgnum;
    private String idx;
    /**
     * Set when the item comes from an ad. CallbackGuard.getNewsUrl still reads only url.
     */
    private Ads ads;
}
