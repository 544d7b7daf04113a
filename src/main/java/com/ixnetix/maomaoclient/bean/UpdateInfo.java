/*
 * Gson fills the private fields from the reply's version, description and url keys; there are no
 * setters.
 */
package com.ixnetix.maomaoclient.bean;

/**
 * 最新版本信息
 */
public class UpdateInfo {

    private String version;
    private String description;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
