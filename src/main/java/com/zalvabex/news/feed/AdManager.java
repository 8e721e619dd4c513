/*
 * Fetches ads, turns them into News items for the feed list, and fires the tracking URLs that each
 * ad carries. loadAds sends the device parameters plus the pass back stored in AdPool. Each
 * successful response refreshes that stored value before the parsed ads reach the caller, so
 * consecutive loads carry it forward. toNews writes the page number and position onto the Ads
 * object itself, and the report methods read them back to fill the URL placeholders, so toNews
 * must run before any report for those figures to be set.
 */
package com.zalvabex.news.feed;

import android.content.Context;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.manager.AdPool;
import com.zalvabex.news.network.RequestCallback;
import com.zalvabex.news.network.HttpClient;
import com.zalvabex.news.network.RequestParams;
import com.zalvabex.news.parser.CallbackGuard;
import com.zalvabex.news.parser.NewsJsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 后台广告
public class AdManager {

    // 加载广告
    public static void loadAds(final Context context, int count, final RequestCallback<ArrayList<Ads>> callback) {
        Map<String, String> params = RequestParams.getDeviceParams(context);
        params.put("mStyle", "003");
        // The count is sent as a string, so 5 becomes "5".
        params.put("mCount", count + "");
        // pass back 是有加载出广告后，依次存下来，后续会传到后台
        String passBack = AdPool.getInstance().getPassBack();
        if (!CallbackGuard.isEmpty(passBack)) {
            params.put("passBack", passBack);
        }
        // The calling context's hash code is the request tag, so all requests from one context
        // share a tag.
        HttpClient.getInstance(context).postString(context.hashCode(), "https://adsbrefrigerator.tt.cn/export/VSqqAf.api", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty body is reported as a failure with a null code and message rather than
                // as an empty list.
                if (CallbackGuard.isEmpty(data)) {
                    callback.onFailure(null, null);
                    return;
                }
                // The pass back is stored before parsing, so it is already updated when the
                // caller's onSuccess runs.
                savePassBack(data);
                // 解析Http数据
                ArrayList<Ads> ads = NewsJsonParser.parseAds(data);
                callback.onSuccess(ads);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    // 解析pass back
    private static void savePassBack(String data) {
        if (CallbackGuard.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // optString yields an empty string when the key is missing, so a response without
            // passBack replaces the stored value with an empty string.
            String passBack = json.optString("passBack");
            AdPool.getInstance().setPassBack(passBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 广告转换为新闻形式，便于在列表显示
    public static News toNews(Ads ads, int pageNum, int pageIndex) {
        if (CallbackGuard.isEmpty(ads)) {
            return null;
        }
        // The page figures are written into the Ads object, which stays reachable through the
        // News, so later report calls can read them.
        ads.setPageNum(pageNum);
        ads.setPageIndex(pageIndex);
        News news = new News();
        news.setAds(ads);
        String style = ads.getmStyle();
        // 按广告style设置列表显示类型
        if (CallbackGuard.isEqual("001", style)) {
            news.setDisplayType(1);
            news.setLbimg(ads.getImageMaterial());
        } else if (CallbackGuard.isEqual("002", style)) {
            news.setDisplayType(0);
            news.setMiniimg(ads.getImageMaterial());
        } else if (CallbackGuard.isEqual("003", style)) {
            news.setDisplayType(2);
            news.setMiniimg(ads.getImageMaterial());
        } else {
            news.setDisplayType(2);
            news.setMiniimg(ads.getImageMaterial());
        }
        news.setTopic(ads.getTitle());
        news.setSource(ads.getSource());
        news.setUrl(ads.getLandingLink());
        return news;
    }

    /**
     * Each report method skips a null or empty context or ad, then sends that ad's URL list for
     * one event.
     */
    public static void reportShow(Context context, Ads ads) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(ads)) {
            return;
        }
        sendReports(context, ads.getShowReport(), ads.getPageNum(), ads.getPageIndex());
    }

    public static void reportInView(Context context, Ads ads) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(ads)) {
            return;
        }
        sendReports(context, ads.getInViewReport(), ads.getPageNum(), ads.getPageIndex());
    }

    public static void reportClick(Context context, Ads ads) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(ads)) {
            return;
        }
        sendReports(context, ads.getClickReport(), ads.getPageNum(), ads.getPageIndex());
    }

    public static void reportStartDownload(Context context, Ads ads) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(ads)) {
            return;
        }
        sendReports(context, ads.getStartDownReport(), ads.getPageNum(), ads.getPageIndex());
    }

    public static void reportEndDownload(Context context, Ads ads) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(ads)) {
            return;
        }
        sendReports(context, ads.getEndDownReport(), ads.getPageNum(), ads.getPageIndex());
    }

    /**
     * Sends one GET per non-empty URL after filling the page placeholders and ignores both
     * outcomes, so a failed report is neither retried nor surfaced.
     */
    private static void sendReports(Context context, List<String> urls, int pageNum, int pageIndex) {
        if (CallbackGuard.isEmpty(urls)) {
            return;
        }
        for (String url: urls) {
            if (CallbackGuard.isEmpty(url)) {
                continue;
            }
            // With pageNum 3 and pageIndex 7, a URL holding "p=___pageNum___&i=___pageIndex___" is
            // sent as "p=3&i=7".
            if (url.contains("___pageNum___")) {
                url = url.replace("___pageNum___", pageNum + "");
            }
            if (url.contains("___pageIndex___")) {
                url = url.replace("___pageIndex___", pageIndex + "");
            }
            HttpClient.getInstance(context).getString(context.hashCode(), url, new RequestCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }

}
