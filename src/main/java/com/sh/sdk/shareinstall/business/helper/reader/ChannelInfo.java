/*
 * Pairs a channel name with the other key/value strings read alongside it; the map is stored as
 * passed, without copying.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

import java.util.Map;

/**
 * 安装包携带的渠道信息
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
