/*
 * String helpers built on TextUtils, plus two checks used on JSON parameters.
 */
package com.sh.sdk.shareinstall.business.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean contentEquals(CharSequence first, CharSequence second) {
        return TextUtils.equals(first, second);
    }

    /**
     * 参数是否过短而无内容（null、""、"{}"）
     */
    public static boolean isShort(String str) {
        // The check trims first and counts length. For example, "{}" and " {} " are short, "{ }"
        // is not, and any two-character text such as "ab" is also short.
        return str == null || str.trim().length() <= 2;
    }

    /**
     * 去掉JSON转义留下的反斜杠
     */
    public static String removeBackslash(String str) {
        // For example, {\"a\":1} becomes {"a":1}. Every backslash is removed, including any that
        // were meant to stay, and null becomes "".
        return str == null ? "" : str.replace("\\", "");
    }
}
