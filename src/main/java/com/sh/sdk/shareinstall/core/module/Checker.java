/*
 * Decides from a Context whether the module may run.
 */
package com.sh.sdk.shareinstall.core.module;

import android.content.Context;

/**
 * 描述： 前置校验
 */
public interface Checker {

    boolean isAllowed(Context context);
}
