/*
 * Video material: link and duration text.
 */
package com.zalvabex.news.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 视频素材
 */
@Getter
@Setter
public class Video {
    private String videoLink;
    private String videoTime;
}
