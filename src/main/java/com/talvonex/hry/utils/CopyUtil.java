/*
 * Copies plain text to the system clipboard, or overwrites it with an empty clip, using the
 * ClipboardManager taken from the given Activity.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtil {
    /**
     * 复制文本到剪切板
     */
    public static void CopyString(Activity mActivity, String copyText, String type) {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // type becomes the clip's label and copyText becomes its content.
        cmb.setPrimaryClip(ClipData.newPlainText(type, copyText));
    }
    /**
     * 清空剪切板
     */
    public static void CleanString(Activity mActivity) {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces the primary clip with an empty text clip rather than removing it.
        cmb.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
