/*
 * Keeps a shared cache of ads loaded through AdManager and hands them out in batches. fetchAds
 * serves a request from the cache when it holds enough ads. Otherwise it loads the shortfall
 * through loadAds with caching off and then drains the cache. Every hand-out ends with preload,
 * which tops the cache back up toward five. loadAds either appends its result to the cache or
 * passes it to a callback, never both.
 */
package com.zalvabex.news.manager;

import android.content.Context;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.feed.AdManager;
import com.zalvabex.news.network.RequestCallback;
import com.zalvabex.news.parser.CallbackGuard;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdPool {

    private static AdPool instance;

    /**
     * Set only in the constructor, so always true here. When false, preload does nothing and
     * NewsPresenter inserts no ads.
     */
    private boolean enabled;

    private String passBack;

    /**
     * Queue of ads waiting to be shown; ads are taken from the front, so the oldest go out first.
     */
    private CopyOnWriteArrayList<Ads> cachedAds;

    public AdPool() {
        enabled = true;
        passBack = "";
        cachedAds = new CopyOnWriteArrayList<>();
    }

    public static AdPool getInstance() {
        if (instance == null) {
            synchronized (AdPool.class) {
                if (instance == null) {
                    instance = new AdPool();
                }
            }
        }
        return instance;
    }

    public String getPassBack() {
        return passBack;
    }

    public void setPassBack(String passBack) {
        this.passBack = passBack;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Requests only the shortfall: with two cached ads it asks for 5 - 2 = 3 more, and with five
     * or more it does nothing. Results land in the cache with no callback, and a failed load is
     * dropped without any report.
     */
    public void preload(final Context context) {
        if (!enabled) {
            return;
        }
        // keep up to five ads cached
        if (CallbackGuard.isEmptyList(cachedAds) || cachedAds.size() < 5) {
            int expected = 5 - cachedAds.size();
            loadAds(context, expected, true, null);
        }
    }

    /**
     * With cacheResult true, a non-empty result is appended to the cache and callback is not
     * called. An empty result, or any result with cacheResult false, goes to callback instead. On
     * failure only the non-caching path reports, with null, so a fetchAds caller still gets an
     * answer.
     */
    private void loadAds(Context context, int count, final boolean cacheResult, final AdLoadCallback callback) {
        AdManager.loadAds(context, count, new RequestCallback<ArrayList<Ads>>() {
            @Override
            public void onSuccess(ArrayList<Ads> ads) {
                if (CallbackGuard.isEmptyList(ads) || !cacheResult) {
                    notifyCallback(callback, ads);
                    return;
                }
                cachedAds.addAll(ads);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!cacheResult) {
                    notifyCallback(callback, null);
                }
            }
        });
    }

    public void fetchAds(final Context context, final int count, final AdLoadCallback callback) {
        // A zero or negative request is answered at once with null, not with an empty list.
        if (count <= 0) {
            notifyCallback(callback, null);
            return;
        }
        if (!CallbackGuard.isEmptyList(cachedAds) && cachedAds.size() >= count) {
            ArrayList<Ads> cached = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Ads ad = cachedAds.remove(0);
                cached.add(ad);
            }
            notifyCallback(callback, cached);
            preload(context);
            return;
        }
        // Cache miss: only the shortfall is fetched, e.g. count 3 with one cached ad requests 2.
        int remaining = count - cachedAds.size();
        loadAds(context, remaining, false, new AdLoadCallback() {
            @Override
            public void onAdsLoaded(ArrayList<Ads> ads) {
                // New ads queue behind those already cached. On failure ads is null, so only the
                // cached ones are used, e.g. 1 of the 3 requested.
                if (!CallbackGuard.isEmptyList(ads)) {
                    cachedAds.addAll(ads);
                }
                ArrayList<Ads> result = new ArrayList<>();
                // Stops early when the cache runs dry, so the result may hold fewer than count
                // ads, or none.
                for (int i = 0; i < count; i++) {
                    if (CallbackGuard.isEmptyList(cachedAds)) {
                        break;
                    }
                    Ads ad = cachedAds.remove(0);
                    result.add(ad);
                }
                notifyCallback(callback, result);
                preload(context);
            }
        });
    }

    /**
     * Null callbacks, as passed by preload, are ignored.
     */
    private void notifyCallback(AdLoadCallback callback, ArrayList<Ads> ads) {
        if (!CallbackGuard.isNull(callback)) {
            callback.onAdsLoaded(ads);
        }
    }

    public interface AdLoadCallback {
        void onAdsLoaded(ArrayList<Ads> ads);
    }
}
