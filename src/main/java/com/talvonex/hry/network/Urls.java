/*
 * Endpoint constants.
 */
package com.talvonex.hry.network;

/**
 * 接口地址
 */
public class Urls {
    public static final String BASE = "https://api.hry.example/api/";
    /**
     * 新手教程列表：p 页码，cid 分类
     */
    public static final String BEGINNER_TUTORIAL = BASE + "tutorial";
}
