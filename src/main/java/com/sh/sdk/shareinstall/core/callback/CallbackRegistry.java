/*
 * Contract that pairs setting a report callback with a start trigger.
 */
package com.sh.sdk.shareinstall.core.callback;

/**
 * 描述：上报处理回调
 */
public interface CallbackRegistry {

    void start();

    void setCallback(ReportCallback chain);
}
