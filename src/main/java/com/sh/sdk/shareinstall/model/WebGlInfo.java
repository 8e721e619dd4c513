package com.sh.sdk.shareinstall.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 浏览器WebGL信息
 */
@Getter
@Setter
public class WebGlInfo {
    private String context;
    private String version;
    private String vendor;
    private String slVersion;
    private String maxTextureSize;
    private String renderer;
}
