/*
 * Static helpers for the system clipboard: copyText puts a plain-text clip on it, getText reads
 * back the text of its first item, and removeWhitespace strips whitespace from a string. Each
 * method catches and ignores any exception, so a failure becomes a silent no-op or an empty-string
 * result rather than an error.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSource {
    /**
     * 复制文本
     * @param context context
     * @param text text
     */
    public static void copyText(Context context, String text) {
        try {
            //判断参数
            if (EmptyCheckUtil.isNull(context) || TextUtils.isEmpty(text)) {
                // Null context or empty text returns before the clipboard is touched, so the
                // existing clip stays in place.
                return;
            }
            //获取ClipboardManager
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            //通过ClipData设置需要复制的内容
            ClipData mClipData = ClipData.newPlainText("text", text);
            cm.setPrimaryClip(mClipData);
        }catch (Exception ignore){}
    }

    /**
     * 获取剪切板内容
     * @param context context
     * @return 剪切板内容
     */
    public static String getText(Context context){
        String text = "";
        try {
            //获取ClipboardManager
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            //通过ClipboardManager获取ClipData
            ClipData clipData = clipboardManager.getPrimaryClip();
            if(EmptyCheckUtil.isNull(clipData) || clipData.getItemCount() <= 0){
                return text;
            }
            //通过ClipData获取ClipData.Item
            ClipData.Item itemAt = clipData.getItemAt(0);
            if(EmptyCheckUtil.isNull(itemAt)){
                return text;
            }
            // An item without text makes getText() return null; the resulting exception is
            // swallowed and "" is returned.
            text = itemAt.getText().toString();
        }catch (Exception ignore){}
        return text;
    }

    /**
     * 优化字符串
     * @param value value
     * @return 优化后的字符串
     */
    public static String removeWhitespace(String value){
        // The \s* branch also covers tab, CR and LF, so every whitespace run is removed, e.g. "a
        // b\tc" becomes "abc"; null or empty input yields "".
        String text = "";
        try {
            //判断参数
            if(!TextUtils.isEmpty(value)){
                //正则表达式
                Pattern compile = Pattern.compile("\t|\r|\n|\\s*");
                //规整字符串
                Matcher matcher = compile.matcher(value);
                //替换
                text = matcher.replaceAll("");
            }
        }catch (Exception ignore){}
        return text;
    }
}
