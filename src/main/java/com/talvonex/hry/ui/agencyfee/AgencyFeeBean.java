/*
 * Holds one progress-style entry as plain string fields plus a list of HomeData items, exposed
 * through getters and setters that have no logic.
 */
package com.talvonex.hry.ui.agencyfee;

import com.talvonex.hry.enty.HomeData;

import java.util.List;

public class AgencyFeeBean {

    /**
     * Every scalar field is a String, count, now_progress and total_progress included, so a caller
     * needing numbers must parse them and handle null or non-numeric text.
     */
    private String type;
    private String btn;
    private String icon;
    private String count;
    private String now_progress;
    /**
     * The three progress color values are stored as given; nothing here checks their format or
     * that they are set together.
     */
    private String progress_color;
    private String progress_color1;
    private String progress_color2;
    private String str;
    private String str_color;
    private String total_progress;
    /**
     * Null until setSkip is called; getSkip returns the stored reference, so changes to that list
     * show through the bean.
     */
    private List<HomeData> skip;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(String now_progress) {
        this.now_progress = now_progress;
    }

    public String getProgress_color() {
        return progress_color;
    }

    public void setProgress_color(String progress_color) {
        this.progress_color = progress_color;
    }

    public String getProgress_color1() {
        return progress_color1;
    }

    public void setProgress_color1(String progress_color1) {
        this.progress_color1 = progress_color1;
    }

    public String getProgress_color2() {
        return progress_color2;
    }

    public void setProgress_color2(String progress_color2) {
        this.progress_color2 = progress_color2;
    }

    public String getStr_color() {
        return str_color;
    }

    public void setStr_color(String str_color) {
        this.str_color = str_color;
    }

    public String getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(String total_progress) {
        this.total_progress = total_progress;
    }

    public List<HomeData> getSkip() {
        return skip;
    }

    public void setSkip(List<HomeData> skip) {
        this.skip = skip;
    }
}
