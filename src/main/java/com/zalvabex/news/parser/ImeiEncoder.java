/*
 * Hashes an IMEI with SignUtil.md5, giving an empty string for a null or empty IMEI.
 */
package com.zalvabex.news.parser;

import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;

/**
 * 广告接口的设备标识：imei 的 MD5
 */
public class ImeiEncoder {

    public static String encode(String imei) {
        return imei == null || imei.isEmpty() ? "" : SignUtil.md5(imei);
    }
}
