/*
 * Decides whether a request result counts as success and shows a toast in every other case.
 */
package com.talvonex.hry.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

/**
 * 接口结果判断：请求成功且 success 为 "1"；否则提示服务端的 msg（或网络错误）
 */
public class NetResult {

    public static boolean isSuccess(Context context, boolean isSuccess, String result, VolleyError error) {
        String msg;
        // For example, a failure whose response had status 404 shows "网络请求失败(404)"; with no
        // response the suffix is omitted.
        if (!isSuccess) {
            msg = "网络请求失败" + (error == null || error.networkResponse == null ? "" : "(" + error.networkResponse.statusCode + ")");
        } else {
            try {
                JSONObject json = JSON.parseObject(result);
                // fastjson's getString stringifies the value, so both "1" and the number 1 pass.
                if ("1".equals(json.getString("success"))) {
                    return true;
                }
                msg = json.getString("msg");
            } catch (Exception e) {
                msg = "数据解析失败";
            }
        }
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
