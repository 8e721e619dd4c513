/*
 * Signs a parameter map by joining its values in ascending key order and taking the MD5 hex digest
 * of the joined string.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SignUtil {
    /**
     * 请求签名
     *
     * @param params
     * @return
     */
    public static String sign(Map<String, String> params) {
        return md5(buildSignSource(params));
    }


    public static String buildSignSource(Map<String, String> params) {
        // A null or empty map gives an empty source string, and sign still hashes it.
        if (params == null || params.size() <= 0) {
            return "";
        }
        String content = "";
        List<Map.Entry<String, String>> infos = new ArrayList<>(params.entrySet());
        // Sorting by key with String.compareTo makes the result independent of the map's iteration
        // order. Only the values are joined, not the keys; for example, {b=2, a=1} gives "12".
        Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        for (Map.Entry<String, String> entry : infos) {
            content = content + entry.getValue();
        }
        return content;
    }

    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The text is encoded as GBK before hashing, so non-ASCII values produce a different
            // digest than they would under UTF-8.
            byte[] buffer = digest.digest(content.getBytes("GBK"));
            StringBuffer sb = new StringBuffer();
            for (byte b : buffer) {
                // Masking with 0xff stops sign extension, so each byte becomes exactly two
                // lowercase hex digits and the result is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the digest algorithm or the encoding is unavailable.
        return null;
    }
}
