package com.zalvabex.xvolley.toolbox;

import com.android.volley.toolbox.ImageLoader;
import com.zalvabex.xvolley.XRequestQueue;

/**
 * 图片加载（Volley 的 ImageLoader）
 */
public class XImageLoader extends ImageLoader {

    public interface ImageCache extends ImageLoader.ImageCache {
    }

    public XImageLoader(XRequestQueue queue, ImageCache cache) {
        super(queue, cache);
    }
}
