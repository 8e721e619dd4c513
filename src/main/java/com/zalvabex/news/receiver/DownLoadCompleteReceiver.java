/*
 * Takes a download-complete broadcast and hands its download id, with the context, to the
 * ApkDownloader singleton.
 */
package com.zalvabex.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvabex.news.manager.ApkDownloader;

/**
 * 广告APK下载完成
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without EXTRA_DOWNLOAD_ID yields -1, which is still passed on to
        // onDownloadComplete.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        ApkDownloader.getInstance().onDownloadComplete(context, id);
    }
}
