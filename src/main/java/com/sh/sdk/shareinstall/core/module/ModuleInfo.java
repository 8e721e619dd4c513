/*
 * Plain holder for a module's version code, priority and main-module flag.
 */
package com.sh.sdk.shareinstall.core.module;

/**
 * 描述：采用xml传参的方式
 * 模块版本信息
 * 版本，优先级
 * 是否是主模块
 */
public class ModuleInfo {

    /**
     * Module version.
     */
    private int verCode;
    /**
     * Module priority.
     */
    private int priority;
    /**
     * If is main module.
     */
    private boolean main;

    /**
     * Unset fields read as Java defaults: version and priority 0, main false.
     */
    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
