/*
 * Stateless null and empty checks shared through inheritance by EmptyCheckUtil and
 * ValidationUtils, plus a lookup for a news item's detail address.
 */
package com.zalvabex.news.parser;

import android.content.Context;

import com.zalvabex.news.bean.News;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 判空工具：SDK 与新闻模块共用（EmptyCheckUtil、ValidationUtils 沿用这里的判断）
 */
public class CallbackGuard {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * 回调是否不可用
     */
    public static boolean guard(Object callback) {
        // Behaves exactly like isNull.
        return callback == null;
    }

    /**
     * null、空字符串、空集合/Map/数组 均视为空
     */
    public static boolean isEmpty(Object obj) {
        // Only text, collections, maps and arrays can count as empty. Any other non-null object,
        // such as Integer 0, returns false. The text " " is not empty here, although isBlank
        // treats it as blank.
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        // A null first argument gives false even when the second is also null.
        return first != null && first.equals(second);
    }

    public static boolean isIndexOutOfBounds(List<?> list, int index) {
        // For example, a list of size 3 reports index 3 and index -1 as out of bounds, and index 2
        // as within.
        return list == null || index < 0 || index >= list.size();
    }

    /**
     * 新闻详情地址（广告转换的新闻为落地页）
     */
    public static String getNewsUrl(Context context, News news) {
        // context is not read. A null news gives "", but a news item without a url returns null.
        return news == null ? "" : news.getUrl();
    }
}
