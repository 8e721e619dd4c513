/*
 * Implements the one-click-login API by forwarding each call to a lazily created
 * OperatorLoginManager. Construction registers the base network implementation and stores it in
 * SupportHttpHolder, which initAvoidPwdLogin checks later. Initialising, pre-fetching the number
 * and starting login run only after CloudConfigRegister reports an outcome through
 * waitForCloudConfig, and an error there becomes the listener's own failure callback. prepareAuth,
 * destroyAuth, isAuthSupported and setStatusCallBack call the delegate directly without waiting.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.source.TErrorCode;
import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.autologin.business.login.AvoidPwdLoginApi;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;
import com.sh.sdk.shareinstall.support.CloudConfigRegister;
import com.sh.sdk.shareinstall.support.net.NetManager;
import com.sh.sdk.shareinstall.support.net.api.ISupportHttp;

public class AvoidPwdLoginImpl implements AvoidPwdLoginApi {
    private OperatorLoginManager delegate;
    
    private AvoidPwdLoginImpl() {
        NetManager manager = NetManager.getInstance();
        // The HTTP implementation is stored only if registration succeeds. Otherwise
        // SupportHttpHolder stays unconfigured, and initAvoidPwdLogin fails at once.
        if(manager.registerNet(NetManager.BASE)){
            ISupportHttp supportHttp = manager.getNetImpl(NetManager.BASE);
            SupportHttpHolder.getInstance().setSupportHttp(supportHttp);
        }
    }
    /**
     * Returns a new instance on every call, so each caller gets its own delegate and network
     * registration is attempted again.
     */
    public static AvoidPwdLoginApi create() {
        return new AvoidPwdLoginImpl();
    }

    final OperatorLoginManager getDelegate() {
        // Created on first use and then reused by every forwarding method of this instance.
        if (delegate == null) {
            delegate = new OperatorLoginManager();
        }
        return delegate;
    }

    @Override
    public void initAvoidPwdLogin(final Context context, CmccAuthThemeConfigModel cmccConfig, AuthViewConfig ctConfig, UnicomAuthThemeConfigModel unicomConfig, final AvoidPwdLoginInitListener listener) {
        // A null context or an unconfigured HTTP holder fails synchronously, before any
        // cloud-config wait; if there is no listener, the call simply returns.
        if (context == null || !SupportHttpHolder.getInstance().isConfigured()) {
            if(listener != null){
                listener.onInitError("初始化失败");
            }
            return;
        }

        waitForCloudConfig(new StepCallback() {
            @Override
            public void onReady() {
                // Passing the application context means the delegate holds no reference to a
                // short-lived caller context such as an Activity.
                getDelegate().init(context.getApplicationContext(), cmccConfig, ctConfig, unicomConfig, listener);
            }

            @Override
            public void onError() {
                if (!CommonUtil.isNull(listener)) {
                    listener.onInitError("初始化失败");
                }
            }
        });
    }

    @Override
    public void setPreGetNumberListener(final PreGetNumberListener listener) {
        waitForCloudConfig(new StepCallback() {
            @Override
            public void onReady() {
                getDelegate().preGetNumber(listener);
            }

            @Override
            public void onError() {
                if (!CommonUtil.isNull(listener)) {
                    listener.onPreGetNumberError("初始化失败");
                }
            }
        });

    }

    /**
     * 同步准备
     */
    @Override
    public void prepareAuth() {
        // Runs immediately, not behind waitForCloudConfig, and only stops the delegate's timer.
        getDelegate().stopTimer();
    }
    /**
     * 开启一键登陆授权页面
     */

    @Override
    public void startAvoidPwdLogin(final Activity activity, final AvoidPwdLoginListener listener) {
        waitForCloudConfig(new StepCallback() {
            @Override
            public void onReady() {
                getDelegate().login(activity, listener);
            }

            @Override
            public void onError() {
                if (!CommonUtil.isNull(listener)) {
                    // A failure before the delegate runs reports an unknown operator and the
                    // generic other error code, because no operator has been chosen at this point.
                    listener.onGetLoginTokenFaild(TOperatorType.TYPE_UNKNOW, TErrorCode.ERROR_CODE_OTHER, "初始化失败");
                }
            }
        });
    }

    /**
     * 同步销毁
     */
    @Override
    public void destroyAuth() {
        getDelegate().release();
    }

    /**
     * 同步判断设备是否支持
     * @return 是否支持
     */
    @Override
    public boolean isAuthSupported() {
        // Answers from the delegate's current state without waiting for cloud config.
        return getDelegate().isAuthReady();
    }

    @Override
    public void setStatusCallBack(final AvoidPwdLoginStatusCallBack statusCallBack) {
        getDelegate().queryStatus(statusCallBack);
    }


    // 等待云控配置结果后再执行对应步骤
    private void waitForCloudConfig(final StepCallback stepCallback) {
        // Each call registers a fresh listener, which removes itself in onSuccess or onError so
        // later cloud-config events do not rerun the step.
        CloudConfigRegister.getInstance().registerCloudConfigListener(new CloudConfigRegister.OnCloudConfigListener() {

            @Override
            public void onGetConfigSuccess() {
                // Forwards to onCancel, which all three callers here leave as the empty default.
                // It does not unregister, so the listener stays registered until onSuccess or
                // onError arrives.
                if (!CommonUtil.isNull(stepCallback)) {
                    stepCallback.onCancel();
                }
            }

            @Override
            public void onSuccess() {
                unregisterSelf(this);
                if (!CommonUtil.isNull(stepCallback)) {
                    stepCallback.onReady();
                }
            }

            @Override
            public void onError() {
                unregisterSelf(this);
                if (!CommonUtil.isNull(stepCallback)) {
                    stepCallback.onError();
                }
            }

            private void unregisterSelf(CloudConfigRegister.OnCloudConfigListener listener) {
                if (CommonUtil.isNull(listener)) {
                    return;
                }
                CloudConfigRegister.getInstance().unRegisterCloudConfigListener(listener);
            }
        });
    }

    /**
     * Base class with empty bodies, so each caller overrides only onReady and onError. Being a
     * non-static inner class, each instance holds a reference to its enclosing AvoidPwdLoginImpl.
     */
    class StepCallback {
        public void onReady() {
        }

        public void onError() {
        }

        public void onCancel() {
        }
    }
}
