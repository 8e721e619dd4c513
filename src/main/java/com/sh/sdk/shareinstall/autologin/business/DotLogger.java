/*
 * Sends server-side dot statistics. The shorter overloads pass empty strings for status and
 * statusCode down to the five-argument version. That version builds a sorted parameter map from
 * the cached IMEI and app key, the package name, the caller's values and the shared common
 * parameters. It then posts the map through HttpRequestHelper and hands a string response to a
 * local result handler.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.business.cache.CommonParamsCache;
import com.sh.sdk.shareinstall.autologin.business.http.HttpRequestHelper;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

import java.util.Map;
import java.util.TreeMap;

public class DotLogger {

    /**
     * 服务端打点统计 包含dotId记录
     *
     * @param context  上下文
     * @param dotId    ID
     * @param operator 运营商
     */
    public static void sendDotStat(final Context context, final String operator, final String dotId) {
        sendDotStat(context, operator, dotId, "");
    }

    /**
     * 服务端打点统计 包含dotId、以及各个接口记录
     *
     * @param context  上下文
     * @param dotId    ID
     * @param operator 运营商
     * @param status   打点接口状态值
     */
    public static void sendDotStat(final Context context, final String operator, final String dotId, final String status) {
        sendDotStat(context, operator, dotId, status, "");
    }

    /**
     * 服务端打点统计 包含dotId、以及各个接口记录
     *
     * @param context    上下文
     * @param dotId      ID
     * @param operator   运营商
     * @param status     打点接口状态值
     * @param statusCode 运营商回调code
     */
    public static void sendDotStat(final Context context, final String operator, final String dotId, final String status, final String statusCode) {
        // Nothing is sent when the context check fails or dotId is null or empty, so every request
        // carries a dotid.
        if (CommonUtil.isNull(context) || TextUtils.isEmpty(dotId))
            return;
        String operators = operator;
        // Only the codes 2 and 3 are swapped: a caller's "2" goes out as "3" and "3" as "2". Any
        // other value, including null, passes through unchanged.
        if ("2".equals(operators)) {  //移动与联通编号互换
            operators = "3";
        } else if ("3".equals(operators)) {
            operators = "2";
        }

        // A TreeMap keeps the parameters in ascending key order.
        TreeMap<String, String> treeParamsMap = new TreeMap<String, String>();
        treeParamsMap.put("imei", CommonParamsCache.getImei(context));
        treeParamsMap.put("softname", context.getPackageName());
        treeParamsMap.put("softtype", "si");
        treeParamsMap.put("sdktypeid", "sisdk");
        treeParamsMap.put("appkey", CommonParamsCache.getAppKey(context));
        treeParamsMap.put("hostpackage", context.getPackageName());
        treeParamsMap.put("dotid", dotId);
        // Optional keys are added only when non-empty, so the "" defaults from the shorter
        // overloads leave status and statuscode out of the request.
        if (!TextUtils.isEmpty(status)) {
            treeParamsMap.put("status", status);
        }
        if (!TextUtils.isEmpty(operators)) {
            treeParamsMap.put("operators", operators);
        }
        if (!TextUtils.isEmpty(statusCode)) {
            treeParamsMap.put("statuscode", statusCode);
        }
        final Map<String, String> commonParamsMap = CommonParamsCache.getCommonParamsMap();
        if (commonParamsMap != null && !commonParamsMap.isEmpty()) {
            // This runs last, so a common parameter with the same key, such as imei, replaces the
            // value set above.
            treeParamsMap.putAll(commonParamsMap);
        }
        String url = "https://stats.example/log/dot";
        HttpRequestHelper.post(url, treeParamsMap, new SupportHttpResultListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onCallBackJsonData(Object response) {
                // The response is cast to String, so a response of any other type throws
                // ClassCastException here.
                String strJson = (String) response;
                handleResult(strJson);
            }

            public void handleResult(String strJson) {

            }
        }, true);
    }
}
