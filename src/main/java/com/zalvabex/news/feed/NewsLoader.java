/*
 * Requests a page of news and hands the parsed list to the caller, after first recording the
 * paging keys from the response in the shared NetPageIndex. On the first refresh no keys are sent;
 * on later loads the caller's start and new keys go with the request.
 */
package com.zalvabex.news.feed;

import android.content.Context;

import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.network.RequestCallback;
import com.zalvabex.news.network.HttpClient;
import com.zalvabex.news.network.RequestParams;
import com.zalvabex.news.parser.CallbackGuard;
import com.zalvabex.news.parser.NewsJsonParser;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

// 加载新闻列表数据
public class NewsLoader {

    public static void loadNews(final Context context, final boolean isFirstRefresh, final boolean isRefresh,
                                 final String pgnum, String startkey, String newkey, final RequestCallback<ArrayList<News>> callback) {
        Map<String, String> params = RequestParams.getBaseParams(context);
        if (!isFirstRefresh) {
            params.put("startkey", startkey);
            params.put("newkey", newkey);
        }
        // pgnum is sent as the page number and is also passed to the parser along with the
        // response.
        params.put("pgnum", pgnum);
        params.put("locktype", "shareinstall_lock_news");
        HttpClient.getInstance(context).postString(context.hashCode(), "https://spxw.mop.com/NewsCenter/locksc", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (CallbackGuard.isEmpty(data)) {
                    callback.onFailure(null, null);
                    return;
                }
                // Keys are saved before the list is parsed and delivered, so NetPageIndex already
                // holds them when the caller's onSuccess runs.
                saveNewsKeys(context, data, isFirstRefresh, isRefresh);
                // 解析Http数据
                ArrayList<News> newsList = NewsJsonParser.parseNews(data, pgnum);
                callback.onSuccess(newsList);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    // 本次加载到的本地新闻位置统计
    private static void saveNewsKeys(Context context, String data, boolean isFirstRefresh, boolean isRefresh) {
        if (CallbackGuard.isEmpty(context) || CallbackGuard.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The response's endkey is passed as the start key and its newkey as the end key; a
            // missing key becomes an empty string.
            String startKey = json.optString("endkey");
            String endKey = json.optString("newkey");
            NetPageIndex.getInstance().updateParamsAfter(context, startKey, endKey, isFirstRefresh, isRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
