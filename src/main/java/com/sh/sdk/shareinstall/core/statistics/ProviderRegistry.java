/*
 * A process-wide slot for the StatisticsProvider. It returns null until setProvider runs, and a
 * later set replaces the earlier provider.
 */
package com.sh.sdk.shareinstall.core.statistics;

/**
 * 统计模块使用的缓存与参数实现
 */
public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();
    private StatisticsProvider provider;

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void setProvider(StatisticsProvider provider) {
        this.provider = provider;
    }

    public StatisticsProvider getProvider() {
        return provider;
    }
}
