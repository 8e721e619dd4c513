package com.sh.sdk.shareinstall.listener;

/**
 * 任务上报监听
 */
public interface TaskReportListener {
}
