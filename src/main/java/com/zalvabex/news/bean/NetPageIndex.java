/*
 * A lazily created singleton that tracks news paging. Refresh and load-more share one
 * forward-moving cursor, pageLoadmore. Before each pull refresh, correctNetPageIndex must run so
 * that getPageRefresh gives the next unseen page. updateParamsAfter must run after each successful
 * load. All methods synchronize on the instance.
 */
package com.zalvabex.news.bean;

import android.content.Context;

/**
 * 新闻分页状态：首次刷新取第 1 页；之后下拉刷新与上拉加载都取下一页未看过的新闻，
 * 并带上服务端上次返回的 endkey（startKey）与 newkey（newKey）
 */
public class NetPageIndex {
    private static NetPageIndex instance;

    private boolean firstRefresh = true;
    /**
     * page stays 1 in this code and is used only for the first refresh.
     */
    private int page = 1;
    private int pageRefresh = 1;
    private int pageLoadmore = 1;
    private String startKey = "";
    private String newKey = "";

    public static synchronized NetPageIndex getInstance() {
        if (instance == null) {
            instance = new NetPageIndex();
        }
        return instance;
    }

    /**
     * 下拉刷新前：非首次刷新时取下一页未看过的新闻
     */
    public synchronized void correctNetPageIndex(Context context) {
        if (!firstRefresh) {
            pageRefresh = pageLoadmore;
        }
    }

    /**
     * 一次加载成功后：保存服务端的 key，并记下已取到的页
     */
    public synchronized void updateParamsAfter(Context context, String startKey, String newKey, boolean isFirstRefresh, boolean isRefresh) {
        // Null keys are stored as "", so the getters never return null.
        this.startKey = startKey == null ? "" : startKey;
        this.newKey = newKey == null ? "" : newKey;
        if (isFirstRefresh) {
            firstRefresh = false;
            pageLoadmore = page + 1;
        } else if (isRefresh) {
            // Continuing the trace, a successful refresh of page 3 sets pageLoadmore to 4.
            // Load-more then continues after the refreshed page.
            pageLoadmore = pageRefresh + 1;
        } else {
            pageLoadmore++;
        }
    }

    public synchronized boolean isFirstRefresh() {
        return firstRefresh;
    }

    public synchronized int getPage() {
        return page;
    }

    public synchronized int getPageRefresh() {
        return pageRefresh;
    }

    public synchronized int getPageLoadmore() {
        return pageLoadmore;
    }

    public synchronized String getStartKey() {
        return startKey;
    }

    public synchronized String getNewKey() {
        return newKey;
    }
}
