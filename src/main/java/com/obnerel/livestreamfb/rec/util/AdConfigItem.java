/*
 * Read-only Gson bean filled from the more_apps array. It has no setters, so Gson sets the fields
 * by reflection, and absent keys leave them null.
 */
package com.obnerel.livestreamfb.rec.util;

/**
 * One "More apps" entry: name, developer account, icon URL and store link.
 */
public class AdConfigItem {
    private String name;
    private String account;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
