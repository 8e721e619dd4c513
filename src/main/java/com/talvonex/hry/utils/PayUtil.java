/*
 * Starts a payment by one of four methods chosen by a type string and reports the outcome to an
 * OnPayBackListener. Either the caller passes ready payment data to payNow, or payNow posts params
 * to a server URL and onAccessComplete hands the response's "data" object to the same dispatcher,
 * setPayMessage. "zfb" runs the Alipay SDK on a new thread. "wx" sends a request to the WeChat
 * SDK, whose result is not reported from this class. "yue" and "qkb" can ask for confirmation in a
 * dialog before reporting success with the order id from the data. The type and isShow fields
 * carry the caller's choice from payNow to the network callback.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtil implements NetAccess.NetAccessListener{
    private Activity mActivity;
    private OnPayBackListener onPayBackListener;
    private MQuery mQuery;
    /**
     * Stored only by the network form of payNow so that the callback can forward it to
     * setPayMessage.
     */
    private boolean isShow;
    /**
     * Set by both forms of payNow; the Alipay thread and the dialog callbacks read it when
     * reporting.
     */
    private String type;
    /**
     * When non-empty, names the key of the Alipay order string in the payment data, used instead
     * of "code".
     */
    private String orderId;
    public PayUtil(Activity activity, OnPayBackListener onPayBackListener){
        this.mActivity = activity;
        this.onPayBackListener = onPayBackListener;
        mQuery = new MQuery(activity);
    }
    public PayUtil(Activity activity, OnPayBackListener onPayBackListener,String orderId){
        this.mActivity = activity;
        this.onPayBackListener = onPayBackListener;
        mQuery = new MQuery(activity);
        this.orderId = orderId;
    }

    /**
     * The type doubles as the request flag, and onAccessComplete dispatches on that flag.
     * showDialog(true) is always passed, while isShow only controls the confirmation for "yue" and
     * "qkb".
     */
    public void payNow(Map<String,String> params, String type, String url, boolean isShow){
        this.type = type;
        this.isShow = isShow;
        mQuery.request().setFlag(type).setParams(params).showDialog(true).byPost(url,this);
    }
    /**
     * Skips the request and dispatches data the caller already has; isShow is passed straight
     * through and not stored.
     */
    public void payNow(JSONObject jsonObject,String type,boolean isShow){
        this.type = type;
        setPayMessage(jsonObject, type,isShow);
    }

    /**
     * A type that matches no case falls through the switch, and nothing is reported to the
     * listener.
     */
    private void setPayMessage(JSONObject jsonObject, String type,boolean isShow) {
        switch (type){
            case "zfb":
                // For example, with orderId "payStr" the order string is read from data["payStr"];
                // with an empty or null orderId it is read from data["code"].
                if(!TextUtils.isEmpty(orderId))
                pay(jsonObject.getString(orderId));
                else
                    pay(jsonObject.getString("code"));
                break;
            case "wx":
                // The app id comes from preferences under "WeChatAppID". Each PayReq field is then
                // copied from the matching lowercase key in the data.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, SPUtils.getPrefString(mActivity, "WeChatAppID", ""));
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");
                request.prepayId = jsonObject.getString("prepayid");
                request.packageValue = jsonObject.getString("package");
                request.nonceStr = jsonObject.getString("noncestr");
                request.timeStamp = jsonObject.getString("timestamp");
                request.sign = jsonObject.getString("sign");
                msgApi.sendReq(request);
                break;
            case "yue":
                // With isShow set, the user confirms first: confirm reports success with
                // data["orderId"] and cancel reports failure. Without isShow, success is reported
                // at once.
                if (isShow){
                    new MaterialDialog.Builder(mActivity)
                            .title("余额支付")
                            .content("是否使用余额支付？")
                            .positiveText("确认")
                            .negativeText("取消")
                            .positiveColor(ContextCompat.getColor(mActivity, R.color.red))
                            .negativeColor(ContextCompat.getColor(mActivity, R.color.red))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @SuppressWarnings("all")
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if(onPayBackListener != null)
                                        onPayBackListener.paySuccess(type, jsonObject.getString("orderId"));

                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @SuppressWarnings("all")
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if(onPayBackListener != null)
                                        onPayBackListener.payFail(type);
                                }
                            }).show();
                }else{
                    onPayBackListener.paySuccess(type,jsonObject.getString("orderId"));
                }
            break;
            case "qkb":
                // Follows the same confirmation flow as "yue", with its own dialog text.
                if (isShow){
                    new MaterialDialog.Builder(mActivity)
                            .title("金币支付")
                            .content("是否使用金币支付？")
                            .positiveText("确认")
                            .negativeText("取消")
                            .positiveColor(ContextCompat.getColor(mActivity, R.color.red))
                            .negativeColor(ContextCompat.getColor(mActivity, R.color.red))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @SuppressWarnings("all")
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if(onPayBackListener != null)
                                        onPayBackListener.paySuccess(type, jsonObject.getString("orderId"));
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @SuppressWarnings("all")
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if(onPayBackListener != null)
                                        onPayBackListener.payFail(type);
                                }
                            }).show();
                }else {
                    onPayBackListener.paySuccess(type,jsonObject.getString("orderId"));
                }
                 break;
        }
    }
    /**
     * 调用支付宝支付
     */
    private void pay(final String orderInfo) {
        // payV2 returns only when the Alipay flow ends, so it runs on a new thread, and the
        // listener is called on that worker thread, not the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    onPayBackListener.paySuccess(type,"");
                } else {

                    onPayBackListener.payFail(type);
                }
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 请求支付信息回调
     */
    @Override
    public void onAccessComplete(boolean success, String result, VolleyError error, String flag) {
        // When NetResult.isSuccess returns false, nothing is reported to the listener.
        if (NetResult.isSuccess(mActivity, success, result, error)) {
            try {
                Logger.wtf(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // The payment data sits under "data". Any exception while parsing or dispatching
                // is only logged, and the listener is not called.
                jsonObject = jsonObject.getJSONObject("data");
                setPayMessage(jsonObject,flag,isShow);
            } catch (Exception e) {
                Logger.wtf(TryCatchExceptionString.getException(e));
            }
        }
    }

    /**
     * Replaces the listener given to the constructor, so later results go to the new one.
     */
    public void setOnzfbPayBackListener(OnPayBackListener onPayBackListener){
        this.onPayBackListener = onPayBackListener;
    }
    public interface OnPayBackListener {
        // 这个接口有两个抽象函数
        void paySuccess(String flag,String orderId); // 支付成功的操作
        void payFail(String flag);// 支付失败的操作
    }
}
