/*
 * Small static helpers: null and empty checks, string comparison, lenient integer parsing,
 * minute-to-millisecond conversion and dp-to-pixel conversion.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 通用工具包
 *
 */
public class CommonUtil {

    /**
     * 判空
     *
     * @param data
     * @return
     */
    public static boolean isEmpty(CharSequence data) {
        // True for null or zero length; text made only of whitespace counts as not empty.
        boolean empty = false;
        if (data == null) {
            empty = true;
        } else {
            if (data.length() <= 0) {
                empty = true;
            }
        }
        return empty;
    }

    /**
     * 相等比较
     *
     * @param first
     * @param second
     * @return
     */
    public static boolean isEqual(String first, String second) {
        // Two null arguments also compare as unequal.
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);

    }

    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static int parseIntOrDefault(String str,int defaultValue){
        if(str==null){
            return defaultValue;
        }
        try{
            // Text that cannot be parsed, such as "12a" or "", gives the default instead of
            // throwing.
            return Integer.parseInt(str);
        }catch (NumberFormatException e){
            return defaultValue;
        }
    }


    public static long minutesToMillis(String minutes){
        if(TextUtils.isEmpty(minutes)){
            return 0;
        }
        // For example, "5" gives 5 * 60 * 1000 = 300000, and text that cannot be parsed gives 0.
        return parseInt(minutes) * 60 * 1000L;
    }


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dpValue dp值
     * @return
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // and 22.5 + 0.5 truncates to 23.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 是否是空的
     *
     * @param obj
     * @return
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
