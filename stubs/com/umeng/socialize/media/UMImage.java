/* Stand-in for Umeng share (not served): an image by its URL; the stand-in shares no image, so it keeps none. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
