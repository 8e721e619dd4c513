package com.talvonex.hry.enty;

/**
 * 首页跳转数据（代理费页面的 skip 列表）
 */
public class HomeData {
}
