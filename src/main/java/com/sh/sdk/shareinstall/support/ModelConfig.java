/*
 * Static identity, version and priority settings for this SDK module; SdkVerifier compares them
 * with the class's real package and name.
 */
package com.sh.sdk.shareinstall.support;

import com.sh.sdk.shareinstall.core.statistics.StatisticsManager;

public class ModelConfig {
    public static String FULL_CLASS_NAME = "com.sh.sdk.shareinstall.support.ModelConfig";
    public static String PACKAGE_NAME = "com.sh.sdk.shareinstall";
    /**
     * Read once, when this class is first loaded.
     */
    public static int verCode = StatisticsManager.getVersionCode();
    public static int priority = 1000;
    public static boolean isMain = true;
}
