/*
 * Builds flat string maps of request parameters from app and device state: getBaseParams gives
 * fixed app tags plus version and device ID for the news interfaces, and getDeviceParams gives
 * detailed identity, network, hardware and screen fields for the ad backend. Each call returns a
 * new HashMap, so callers can add entries without affecting later calls.
 */
package com.zalvabex.news.network;

import android.content.Context;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.parser.DeviceInfo;
import com.zalvabex.news.parser.ImeiEncoder;
import com.zalvabex.news.parser.ScreenInfo;

import java.util.HashMap;
import java.util.Map;

// 网络请求参数
public class RequestParams {

    // 粗粒度的设备参数，用于新闻哦本地接口
    public static Map<String, String> getBaseParams(Context context) {
        // A new map is built per call, and every value is a string, so numeric fields are sent as
        // text.
        Map<String, String> params = new HashMap<>();
        params.put("softtype", "xinwen");
        params.put("softname", "suoping");
        // This is the raw getIme value; getDeviceParams sends the same value only after
        // ImeiEncoder.encode.
        params.put("ime", LockScreenNewsManager.getInstance().getIme(context));
        params.put("apptypeid", "suopingsdk");
        params.put("ver", DeviceInfo.getAppVersionName(context));
        params.put("os", DeviceInfo.getOs());
        params.put("appver", DeviceInfo.getAppVersionCode(context));
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        params.put("isHttps", "1");
        return params;
    }

    // 细粒度的设备参数，用于广告后台接口
    public static Map<String, String>  getDeviceParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("clientIp", DeviceInfo.getIpAddress());		//设备ip地址
        params.put("apid", "bIf3LNIDdKQm");
        params.put("packageName", context.getPackageName());
        params.put("appVer", DeviceInfo.getAppVersionName(context));
        // imei and imei2 receive the same encoded value, because both come from the same getIme
        // call on the same context.
        params.put("imei", ImeiEncoder.encode(LockScreenNewsManager.getInstance().getIme(context)));
        params.put("imei2", ImeiEncoder.encode(LockScreenNewsManager.getInstance().getIme(context)));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("os", "android");
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("network", DeviceInfo.getNetworkType(context));
        params.put("vendor", DeviceInfo.getVendor(context));
        params.put("model", DeviceInfo.getModel());
        params.put("operater", DeviceInfo.getOperator(context));
        // Appending "" turns the int into text, e.g. 1080 becomes "1080".
        params.put("screenWidth", ScreenInfo.getScreenWidth(context) + "");
        params.put("screenHeight", ScreenInfo.getScreenHeight(context) + "");
        params.put("platform", "1");
        return params;
    }

}
