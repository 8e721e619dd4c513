/*
 * A data bean for one tutorial entry. Every field is a String, including prices, sales and flags.
 * Most fields match parameters of JumpMethod.jump, which receives them when an entry is opened.
 * Lombok keeps field names as written, so the accessors are getFont_color and getSkipUIIdentifier.
 */
package com.talvonex.hry.enty;

import lombok.Getter;
import lombok.Setter;

/**
 * 新手教程
 */
@Getter
@Setter
public class BeginnerTutorial {
    private String name;
    private String time;
    private String font_color;
    private String img;
    private String url;
    private String is_show_share;
    private String share_img;
    private String share_title;
    private String share_content;
    private String view_type;
    private String is_need_login;
    private String SkipUIIdentifier;
    private String goodslist_img;
    private String goodslist_str;
    private String shop_type;
    private String fnuo_id;
    private String start_price;
    private String end_price;
    private String commission;
    private String goods_sales;
    private String keyword;
    private String goods_type_name;
    private String show_type_str;
    private String jsonInfo;
}
