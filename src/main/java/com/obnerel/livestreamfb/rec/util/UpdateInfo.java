/*
 * Read-only holder of an update record: five private fields exposed only through getters, with no
 * setters, so the class itself never assigns them and a fresh instance holds 0, false and null.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * Remote "update available" record.
 */
public class UpdateInfo {
    private int versionCode;
    private int status;
    private String description;
    private String url;
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
