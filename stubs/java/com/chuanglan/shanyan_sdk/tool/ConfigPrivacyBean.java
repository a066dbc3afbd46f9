// Stand-in for the one-key login library's ConfigPrivacyBean: one privacy clause of the auth page.
package com.chuanglan.shanyan_sdk.tool;

public class ConfigPrivacyBean {
    private final String name;
    private final String url;
    private final int color;
    private final String midStr;

    public ConfigPrivacyBean(String name, String url, int color, String midStr) {
        this.name = name;
        this.url = url;
        this.color = color;
        this.midStr = midStr;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }

    public String getMidStr() {
        return midStr;
    }

    /** The title of the page the clause opens: its name. */
    public String getTitle() {
        return name;
    }
}
