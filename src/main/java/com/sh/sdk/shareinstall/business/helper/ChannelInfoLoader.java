/*
 * Finds the file path of the running app's installed APK through its ApplicationInfo and passes
 * that file to ChannelReader.get, returning whatever it yields. A missing path or a failed lookup
 * gives null, so callers must handle a null result.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelReader;

import java.io.File;

public final class ChannelInfoLoader {


    @Nullable
    public static ChannelInfo loadChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // An empty or null path stops here rather than building a File for a location that cannot
        // be read.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.get(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        String path = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            // sourceDir is the path of the installed APK, so the channel is read from the package
            // file itself.
            path = applicationInfo.sourceDir;
        } catch (Throwable error) {
            //ignore
        }
        return path;
    }
}
