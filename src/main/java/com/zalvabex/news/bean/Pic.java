/*
 * Image material: pixel size and source address.
 */
package com.zalvabex.news.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 图片素材
 */
@Getter
@Setter
public class Pic {
    private int imgwidth;
    private int imgheight;
    private String src;
}
