/*
 * Lazy singleton holding an optional Checker that gates module use. Callers set a checker, and
 * checkAllowed consults it, defaulting to allowed.
 */
package com.sh.sdk.shareinstall.core.module;

import android.content.Context;

import com.sh.sdk.shareinstall.util.ValidationUtils;

/**
 * 描述：模块验证
 */
public class ModuleGate {

    private static ModuleGate instance;
    private Checker checker;

    private ModuleGate() {

    }

    public static ModuleGate getInstance() {

        // The outer test skips locking once the instance exists; the inner test keeps two threads
        // from both constructing it.
        if (null == instance) {

            synchronized (ModuleGate.class) {

                if (null == instance) {
                    instance = new ModuleGate();
                }
            }

        }

        return instance;
    }

    public void setChecker(Checker checker) {
        this.checker = checker;
    }

    /**
     * 描述：判断模块是否允许，未设置校验器时默认允许
     */
    public boolean checkAllowed(Context context) {
        if (!hasChecker()) {
            return true;
        }
        // A throwing checker is logged and treated as allowed, so a checker that fails cannot
        // block the module.
        try {
            return checker.isAllowed(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 描述：是否设置了校验器
     */
    private boolean hasChecker() {
        return !ValidationUtils.isNull(checker);
    }
}
