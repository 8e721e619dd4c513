package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.business.util.ClipboardReader;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.StringUtils;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;

import java.util.Map;

/**
 * Resolves the install code and its source for a caller without sending anything.
 */
public class StatisticsFetcher {
    /**
     * Non-zero while a lookup runs; every path ends in finishStatistics, which sets it back to 0.
     */
    private static int state = 0;

    public void fetchStatistics(final Context c, final AppGetStatisticsListener callback)
    {
        // An empty context answers with empty code and type and leaves state untouched.
        if (CallbackGuard.isEmpty(c))
        {
            finishStatistics("", "", callback);
        }
        else if (state != 0)
        {
            // A call during a running lookup answers at once with empty code and type.
            finishStatistics("", "", callback);
        }
        else
        {
            state = 1;
            ChannelInfo info = ConfigManager.getInstance().getChannelInfo(c);
            if (CallbackGuard.isEmpty(info)) {
                checkClipboard(c, callback);
            } else {
                Map<String, String> map = info.getExtraInfo();
                if (map != null && map.size() > 0
                    && map.containsKey("shareInstallCode"))
                {
                    String code = map.get("shareInstallCode");
                    // A short code is answered as empty, but the type stays "apk".
                    if (StringUtils.isShort(code)) {
                        finishStatistics("", "apk", callback);
                    } else {
                        finishStatistics(code, "apk", callback);
                    }
                }
                else
                {
                    checkClipboard(c, callback);
                }
            }
        }
    }

    /**
     * Unlike the install flow, this never clears the clipboard code and has no web stage; a miss
     * answers empty code with type "clipboard".
     */
    private void checkClipboard(final Context context, final AppGetStatisticsListener callback) {
        state = 2;
        String code = ClipboardReader.getInstance().getCode();
        if (StringUtils.isEmpty(code)) {

            String params = KeyValueStore.getString(context, "clip_params", "");
            long clipTime = KeyValueStore.getLong(context, "clip_time", 0L);
            // 两个小时以内
            if (!TextUtils.isEmpty(params) && ((clipTime + 2 * 60 * 60 * 1000) >= System.currentTimeMillis())) {
                finishStatistics(params, "clipboard", callback);
            } else {
                finishStatistics("", "clipboard", callback);
            }

            return;
        }
        finishStatistics(code, "clipboard", callback);
    }

    private void finishStatistics(String code, String type, AppGetStatisticsListener callback)
    {
        state = 0;
        if (callback != null)
        {
            callback.onGetStatisticsFinish(code, type);
        }
    }
}
