/*
 * Starts APK downloads for ads through the system DownloadManager and reports their start and end
 * to AdManager. download registers one completion receiver on first use and enqueues the file. It
 * then records the returned download id against its ad in pendingAds. onDownloadComplete looks
 * that id up, reports the end and drops the entry. unregister removes the receiver, so a later
 * download registers it again.
 */
package com.zalvabex.news.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.feed.AdManager;
import com.zalvabex.news.parser.AppLogger;
import com.zalvabex.news.parser.CallbackGuard;
import com.zalvabex.news.receiver.DownLoadCompleteReceiver;

import java.util.HashMap;
import java.util.Map;

public class ApkDownloader {

    private static volatile ApkDownloader instance;

    private DownLoadCompleteReceiver receiver;

    /**
     * Maps each id returned by DownloadManager.enqueue to the ad that started it; an entry lives
     * until its completion is handled.
     */
    private Map<Long, Ads> pendingAds;

    private ApkDownloader() {
        pendingAds = new HashMap<>();
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void unregister(Context context) {
        if (!CallbackGuard.isNull(context) && !CallbackGuard.isNull(receiver)) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void download(Context context, String title, String downLoadUrl, Ads ad) {
        AppLogger.log("downLoadFile>>" + downLoadUrl);
        // An empty URL or null ad returns before any receiver is registered or anything is
        // reported.
        if (CallbackGuard.isEmpty(downLoadUrl) || CallbackGuard.isNull(ad)) {
            return;
        }
        // Registered once and reused for later downloads until unregister clears it.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            receiver = new DownLoadCompleteReceiver();
            context.registerReceiver(receiver, filter);
        }
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(false);
            // The file is named after the current time in milliseconds plus .apk and saved in the
            // app's external Downloads folder.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + ".apk");
            long id = downloadManager.enqueue(request);
            // The id is recorded and the start reported only after enqueue succeeds. An exception
            // anywhere in this block is logged and leaves nothing recorded for this ad.
            pendingAds.put(id, ad);
            AdManager.reportStartDownload(context, ad);
            Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLogger.log(e.getMessage());
        }
    }

    public void onDownloadComplete(Context context, long downloadId) {
        // Ids not started by download are ignored. Because the entry is removed, a repeated
        // completion for the same id reports nothing.
        if (pendingAds.containsKey(downloadId)) {
            Ads ad = pendingAds.get(downloadId);
            if (ad != null) {
                AdManager.reportEndDownload(context, ad);
            }
            pendingAds.remove(downloadId);
        }
    }
}
