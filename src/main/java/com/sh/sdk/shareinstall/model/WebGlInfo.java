/*
 * Lombok's @Setter generates setters only, so this class exposes no getters for these fields.
 */
package com.sh.sdk.shareinstall.model;

import lombok.Setter;

/**
 * 浏览器WebGL信息
 */
@Setter
public class WebGlInfo {
    private String context;
    private String version;
    private String vendor;
    private String slVersion;
    private String maxTextureSize;
    private String renderer;
}
