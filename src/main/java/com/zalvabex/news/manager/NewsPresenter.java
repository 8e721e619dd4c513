/*
 * Loads lock-screen news pages, splices ads from AdPool into them and routes clicks. refresh takes
 * the page number from NetPageIndex and calls NewsLoader. On success it passes the list to
 * insertAds, which asks AdPool for ads and inserts them before giving the final list to the view.
 * Load failures go straight to the view. Clicks on plain news open the detail activity. Clicks on
 * ads are reported first, then open the news, follow a deep link or start an APK download,
 * depending on the ad's mType.
 */
package com.zalvabex.news.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.feed.AdManager;
import com.zalvabex.news.feed.NewsLoader;
import com.zalvabex.news.network.RequestCallback;
import com.zalvabex.news.parser.CallbackGuard;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.zalvabex.news.parser.AppLogger;

import java.util.ArrayList;

public class NewsPresenter {

    private Context context;

    private LockScreenNewsView view;

    public NewsPresenter(Context context, LockScreenNewsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * isRefresh true means a pull-to-refresh and corrects the page index first; false means
     * load-more.
     */
    public void refresh(boolean isRefresh) {
        if (isRefresh) {
            NetPageIndex.getInstance().correctNetPageIndex(context);
        }
        final boolean isFirstRefresh = NetPageIndex.getInstance().isFirstRefresh();
        final String startKey = NetPageIndex.getInstance().getStartKey();
        final String newKey = NetPageIndex.getInstance().getNewKey();
        // A first refresh uses the base page. After that, a refresh uses the refresh counter and a
        // load-more uses the load-more counter.
        final int currentPage = isFirstRefresh ? NetPageIndex.getInstance().getPage() : (isRefresh ? NetPageIndex.getInstance().getPageRefresh() : NetPageIndex.getInstance().getPageLoadmore());
        NewsLoader.loadNews(context, isFirstRefresh, isRefresh, "" + currentPage, startKey, newKey, new RequestCallback<ArrayList<News>>() {
            @Override
            public void onSuccess(ArrayList<News> list) {
                insertAds(list, isFirstRefresh, isRefresh, currentPage);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onLoadFailed(isFirstRefresh, isRefresh);
            }
        });
    }

    private void insertAds(final ArrayList<News> newsList, final boolean isFirstRefresh, final boolean isRefresh, final int page) {
        // A disabled pool, or a list with fewer than two items, is shown without ads.
        if (!AdPool.getInstance().isEnabled() || CallbackGuard.isEmptyList(newsList) || newsList.size() < 2) {
            view.onNewsLoaded(newsList, isFirstRefresh, isRefresh);
            return;
        }

        // first ad at index 2, then one after every three news items
        int adCount = ((newsList.size() - 2) / 3) + 1;
        final int[] positions = new int[adCount];
        for (int i = 0; i < adCount; i++) {
            // Positions step by 4 because every earlier ad already sits in the list, so each ad
            // follows three news items: 2, 6, 10.
            positions[i] = (i == 0) ? 2 : (positions[i - 1] + 3 + 1);
        }

        AdPool.getInstance().fetchAds(context, adCount, new AdPool.AdLoadCallback() {
            @Override
            public void onAdsLoaded(ArrayList<Ads> adsList) {
                // No ads, or a failed load, still delivers the plain news list.
                if (CallbackGuard.isEmptyList(adsList)) {
                    view.onNewsLoaded(newsList, isFirstRefresh, isRefresh);
                    return;
                }
                for (int i = 0; i < positions.length; i++) {
                    int pos = positions[i];
                    // Positions are checked against the growing list, and inserting at its size
                    // appends. With 8 news items, an ad at 2 makes 9 items, one at 6 makes 10, and
                    // the one at 10 is appended for 11.
                    if (pos > newsList.size()) {
                        break;
                    }
                    // With fewer ads than positions, insertion stops after the last ad received.
                    if (CallbackGuard.isIndexOutOfBounds(adsList, i)) {
                        break;
                    }
                    Ads ad = adsList.get(i);
                    News adNews = AdManager.toNews(ad, page, pos);
                    // An ad that can't be turned into a News is skipped and not reported as shown.
                    if (!CallbackGuard.isNull(adNews)) {
                        newsList.add(pos, adNews);
                        AdManager.reportShow(context.getApplicationContext(), ad);
                    }
                }
                view.onNewsLoaded(newsList, isFirstRefresh, isRefresh);
            }
        });
    }

    public void openDetailPage(String url) {
        if (CallbackGuard.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LockScreenNewsDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void openNews(News news) {
        if (CallbackGuard.isNull(context) || CallbackGuard.isNull(news)) {
            return;
        }
        // The URL comes from CallbackGuard.getNewsUrl rather than straight from the news; an empty
        // result opens nothing.
        String url = CallbackGuard.getNewsUrl(context, news);
        if (CallbackGuard.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LockScreenNewsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void onNewsClick(News news) {
        if (CallbackGuard.isNull(context) || CallbackGuard.isNull(news)) {
            return;
        }
        Ads ads = news.getAds();
        if (CallbackGuard.isNull(ads)) {
            openNews(news);
            return;
        }
        // The click is reported before the type check, so an ad with any other mType is counted
        // but opens nothing.
        AdManager.reportClick(context.getApplicationContext(), ads);
        String mType = ads.getmType();
        if (CallbackGuard.isEqual(mType, "0")) {
            openNews(news);
        } else if (CallbackGuard.isEqual(mType, "2")) {
            openDeepLink(ads.getDeepLink());
        } else if (CallbackGuard.isEqual(mType, "1")) {
            // Type 1 downloads the ad's APK through the shared ApkDownloader, passing an empty
            // title.
            ApkDownloader.getInstance().download(context, "", ads.getDownLink(), ads);
        }
    }

    private boolean openDeepLink(String deepLinkUrl) {
        if (CallbackGuard.isNull(context) || CallbackGuard.isEmpty(deepLinkUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
        // The view intent is started only when some installed activity resolves it; otherwise
        // nothing launches and false is returned.
        if (canHandleIntent(context, intent)) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
            }
        }
        return false;
    }

    private boolean canHandleIntent(Context context, Intent intent) {
        try {
            // queryIntentActivities with no flags lists the activities that match. An empty list
            // means nothing can open the link, and a NullPointerException is treated the same way.
            boolean empty = context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
            return !empty;
        } catch (NullPointerException e) {
            AppLogger.log(e.getMessage());
            return false;
        }
    }
}
