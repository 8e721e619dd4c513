package com.zalvabex.news;

import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.sh.sdk.shareinstall.SdkTestSupport;
import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.manager.AdPool;
import com.zalvabex.news.manager.ApkDownloader;
import com.zalvabex.news.manager.NewsPresenter;
import com.zalvabex.news.network.HttpClient;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsPresenterTest {
    private Application app;
    /**
     * Each view callback adds exactly one entry: the loaded list, or "failed".
     */
    private final List<Object> results = new ArrayList<>();
    private final LockScreenNewsView view = new LockScreenNewsView() {
        @Override
        public void onNewsLoaded(ArrayList<News> newsList, boolean isFirstRefresh, boolean isRefresh) {
            results.add(newsList);
        }

        @Override
        public void onLoadFailed(boolean isFirstRefresh, boolean isRefresh) {
            results.add("failed");
        }
    };

    @Before
    public void newProcess() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Object client = field(HttpClient.class, "instance").get(null);
        if (client != null) {
            // the last test's requests still in flight must not answer into this one
            RequestQueue queue = (RequestQueue) field(HttpClient.class, "requestQueue").get(client);
            // Cancelling drops queued answers, and stopping ends the queue's threads before the
            // client is forgotten.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        // Nulling each static instance makes the next getInstance build fresh state, so the page
        // index and the ad pool start empty. A renamed field throws NoSuchFieldException here.
        for (Class<?> c : new Class<?>[]{HttpClient.class, NetPageIndex.class, AdPool.class, ApkDownloader.class}) {
            field(c, "instance").set(null, null);
        }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<News> load(NewsPresenter presenter, boolean refresh) throws InterruptedException {
        results.clear();
        presenter.refresh(refresh);
        await(() -> !results.isEmpty());
        // Null means the view got onLoadFailed; the "failed" entry stays in results for the caller
        // to check.
        return results.get(0) instanceof ArrayList ? (ArrayList<News>) results.get(0) : null;
    }

    /**
     * Entries read "index:title" for each item that carries an ad.
     */
    private static List<String> ads(List<News> list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAds() != null) {
                found.add(i + ":" + list.get(i).getAds().getTitle());
            }
        }
        return found;
    }

    private static long reports(String event) {
        return StubServer.received("/export/report").stream().filter(r -> event.equals(r.get("event"))).count();
    }

    @Test
    public void feedPagesWithAdsAtTwoSixTenUntilTheEnd() throws Exception {
        NewsPresenter presenter = new NewsPresenter(app, view);
        long shown = reports("show");
        ArrayList<News> first = load(presenter, true);
        // Thirteen items with ads at indexes 2, 6 and 10.
        assertEquals(13, first.size());
        assertEquals("城市夜跑赛周末开跑", first.get(0).getTopic());
        // a fresh pool: the stand-in's first three ads, one per slot
        assertEquals(List.of("2:秋冬新款外套限时折扣", "6:下载阅读App领会员", "10:打开旅行App看特价机票"), ads(first));
        assertEquals(List.of(1, 0, 2), List.of(first.get(0).getDisplayType(), first.get(1).getDisplayType(), first.get(2).getDisplayType()));
        // Show reports go out asynchronously, one per placed ad, so the count is awaited first.
        await(() -> reports("show") == shown + 3);
        assertEquals(shown + 3, reports("show"));
        Map<String, String> shownAd = StubServer.received("/export/report").get(StubServer.received("/export/report").size() - 1);
        assertEquals("1", shownAd.get("pageNum"));

        // The page index holds the key that the next request sends as startkey, together with
        // pgnum 2.
        assertEquals("n010", NetPageIndex.getInstance().getStartKey());
        ArrayList<News> second = load(presenter, false);
        assertEquals("博物馆推出夜间开放", second.get(0).getTopic());
        List<Map<String, String>> asked = StubServer.received("/NewsCenter/locksc");
        assertEquals("n010", asked.get(asked.size() - 1).get("startkey"));
        assertEquals("2", asked.get(asked.size() - 1).get("pgnum"));

        ArrayList<News> last = load(presenter, true);
        // The third page is short: seven items, two of them ads.
        assertEquals(7, last.size());
        assertEquals(2, ads(last).size());
        assertNull(load(presenter, false));
        // Past the last page the view gets onLoadFailed and nothing else.
        assertEquals(List.of("failed"), results);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clicksOpenTheNewsTheDeepLinkOrDownloadTheApk() throws Exception {
        NewsPresenter presenter = new NewsPresenter(app, view);
        ArrayList<News> list = load(presenter, true);
        presenter.onNewsClick(list.get(0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://spxw.mop.com/a/n001.html", detail.getStringExtra("url"));

        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("demotravel://deal/42"));
        ResolveInfo travelApp = new ResolveInfo();
        travelApp.activityInfo = new ActivityInfo();
        travelApp.activityInfo.packageName = "com.example.travel";
        travelApp.activityInfo.name = "DealActivity";
        // Registering a resolver makes the deep link resolvable, so the ad at index 10 opens it
        // instead of a detail page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(deepLink, travelApp);
        presenter.onNewsClick(list.get(10));
        assertEquals(Uri.parse("demotravel://deal/42"), shadowOf(app).getNextStartedActivity().getData());

        long clicks = reports("click");
        long started = reports("startDown");
        presenter.onNewsClick(list.get(6));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // pendingAds maps each DownloadManager id to its ad; the completion broadcast with that id
        // triggers the endDown report.
        long id = ((Map<Long, ?>) field(ApkDownloader.class, "pendingAds").get(ApkDownloader.getInstance())).keySet().iterator().next();
        assertEquals(Uri.parse("https://adsbrefrigerator.tt.cn/apk/reader.apk"), shadowOf(shadowOf(dm).getRequest(id)).getUri());
        long ended = reports("endDown");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The click, startDown and endDown reports are sent asynchronously, so all three counts
        // are awaited.
        await(() -> reports("endDown") == ended + 1 && reports("click") == clicks + 1 && reports("startDown") == started + 1);
        assertEquals(ended + 1, reports("endDown"));
        assertEquals(started + 1, reports("startDown"));

        presenter.openDetailPage("");
        presenter.onNewsClick(null);
        ApkDownloader.getInstance().download(app, "", "", list.get(6).getAds());
        // An empty URL, a null news item and an empty download URL each do nothing: no activity is
        // started and no second download is enqueued.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void poolPreloadsFiveAndServesFromIt() throws Exception {
        // the host app has started the SDK, whose device id the ad parameters carry
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkTestSupport.init(SdkTestSupport.newProcess(SdkTestSupport.APP_KEY));
        List<Map<String, String>> asked = StubServer.received("/export/VSqqAf.api");
        int before = asked.size();
        AdPool.getInstance().preload(app);
        await(() -> asked.size() == before + 1);
        // The first preload asks for five ads.
        assertEquals("5", asked.get(before).get("mCount"));
        List<?> pool = (List<?>) field(AdPool.class, "cachedAds").get(AdPool.getInstance());
        await(() -> pool.size() == 4);
        assertEquals(4, pool.size());

        List<Object> fetched = new ArrayList<>();
        AdPool.getInstance().fetchAds(app, 2, fetched::add);
        // fetchAds answers at once from the pool, without a request, when enough ads are cached.
        assertEquals(1, fetched.size());
        assertEquals(2, ((List<?>) fetched.get(0)).size());
        await(() -> asked.size() == before + 2);
        // four of the five came (the video ad is dropped); two taken, so three more are asked
        assertEquals("3", asked.get(before + 1).get("mCount"));
        assertEquals("offset:5", asked.get(before + 1).get("passBack"));
        // the device id the SDK reports as "ime", hashed
        assertEquals(SignUtil.md5(DeviceInfo.getImei(app)), asked.get(before + 1).get("imei"));
    }
}
