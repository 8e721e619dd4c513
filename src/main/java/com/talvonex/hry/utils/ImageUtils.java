/*
 * Loads a remote image into an ImageView through the Volley queue from MQuery.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.talvonex.hry.network.MQuery;

/**
 * 网络图片加载
 */
public class ImageUtils {

    public static void setImage(Context context, String url, final ImageView imageView) {
        // Any missing input returns silently without touching the view.
        if (context == null || TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        MQuery.queue(context).add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, null, null));
    }
}
