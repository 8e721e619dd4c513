/*
 * Holds display settings for the Cmcc authorization page: colors as ARGB ints, sizes and offsets
 * in dp, and images as resource names. Lombok's @Getter generates only getters, so every instance
 * carries the defaults shown here. Each element has a top offset and a bottom offset (_B), and the
 * unused one is -1. The Boolean wrapper fields get getX getters, not isX.
 */
package com.sh.sdk.shareinstall.autologin.bean;

import lombok.Getter;

/**
 * 移动授权页面配置（图片为资源名称，偏移为dp，_B 为距底部的偏移，-1 不设置）
 */
@Getter
public class CmccAuthThemeConfigModel {
    /**
     * 授权页背景
     */
    private String bgPName = "";
    /**
     * 导航栏
     */
    private Boolean authNavTransparent = false;
    /**
     * 0xFF prefix makes the color fully opaque; the low six hex digits are RGB.
     */
    private int navColor = 0xFF0086D0;
    private String navText = "登录";
    private int navTextColor = 0xFFFFFFFF;
    private String navGoBackImgPName = "";
    /**
     * logo
     */
    private Boolean logoHidden = false;
    private String logoImgPName = "";
    private int logoWidth = 70;
    private int logoHeight = 70;
    private int logoOffsetY = 50;
    /**
     * Together with logoOffsetY = 50, the logo is placed from the top; a maintainer switching it
     * to bottom placement sets this value and logoOffsetY to -1.
     */
    private int logoOffsetY_B = -1;
    /**
     * 号码栏
     */
    private int numberColor = 0xFF333333;
    private int numberSize = 18;
    private int numFieldOffsetY = 150;
    private int numFieldOffsetY_B = -1;
    /**
     * slogan
     */
    private int sloganTextColor = 0xFF999999;
    private int sloganOffsetY = 187;
    private int sloganOffsetY_B = -1;
    /**
     * 登录按钮
     */
    private String logBtnText = "本机号码一键登录";
    private int logBtnTextColor = 0xFFFFFFFF;
    private String logBtnPname = "";
    private int logBtnOffsetY = 210;
    private int logBtnOffsetY_B = -1;
    /**
     * 隐私条款
     */
    private String clauseOne = "";
    private String clauseOneUrl = "";
    private String clauseTwo = "";
    private String clauseTwoUrl = "";
    private int clauseBaseColor = 0xFF666666;
    private int clauseColor = 0xFF0085D0;
    private String cbCheckPname = "";
    private String cbUnCheckPname = "";
    private Boolean privacyState = false;
    /**
     * Privacy is the one element anchored to the bottom by default: the top offset is -1 and it
     * sits 20 dp above the bottom edge.
     */
    private int privacyOffsetY = -1;
    private int privacyOffsetY_B = 20;
    /**
     * 其他方式登录
     */
    private int switchAccTextColor = 0xFF999999;
    private int switchOffsetY = 260;
    private int switchOffsetY_B = -1;
}
