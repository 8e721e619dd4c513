/*
 * Callbacks through which a news list screen gets a loaded list of news or a load failure, both
 * with the same two refresh flags.
 */
package com.zalvabex.news.ui;

import com.zalvabex.news.bean.News;

import java.util.ArrayList;

/**
 * 宿主的新闻列表界面
 */
public interface LockScreenNewsView {

    void onNewsLoaded(ArrayList<News> newsList, boolean isFirstRefresh, boolean isRefresh);

    void onLoadFailed(boolean isFirstRefresh, boolean isRefresh);
}
