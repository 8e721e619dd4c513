/*
 * Turns a list entry into navigation.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 列表项跳转：本工程只有网页一种去处，有 url 时打开它
 */
public class JumpMethod {

    public static void jump(Context context, String viewType, String isNeedLogin, String skipUIIdentifier,
                            String url, String name, String goodsListImg, String goodsListStr, String shopType,
                            String fnuoId, String startPrice, String endPrice, String commission, String goodsSales,
                            String keyword, String goodsTypeName, String showTypeStr, String extra, String jsonInfo) {
        // Of all the parameters only context, url and name are read; the rest are accepted and
        // ignored. An empty url does nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The entry's name travels as the title extra of a view intent for the url.
        intent.putExtra(Intent.EXTRA_TITLE, name);
        context.startActivity(intent);
    }
}
