/*
 * Reads a file as a zip archive and parses its archive comment as a JSON object. The "channel" key
 * becomes the channel, and every other key goes into the extra map as a string. For example,
 * {"channel":"huawei","a":1} gives channel "huawei" and extra {"a":"1"}. It returns null when the
 * comment is absent or empty, and on any failure such as a file that is not a zip or invalid JSON.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 读取安装包的渠道块：APK（zip）注释中的JSON，如 {"channel":"huawei","shareInstallCode":"{...}"}
 */
public class ChannelReader {

    public static ChannelInfo get(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            if (comment == null || comment.isEmpty()) {
                return null;
            }
            JSONObject block = new JSONObject(comment);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = block.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, block.optString(key));
                }
            }
            // A block without a channel key yields channel "" rather than null.
            return new ChannelInfo(block.optString("channel"), extra);
        } catch (Exception e) {
            return null;
        }
    }
}
