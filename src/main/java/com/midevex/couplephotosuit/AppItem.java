/*
 * A plain holder of three strings with getters and setters and no checks. Each field stays null
 * until its setter runs, and parsers, adapters and link intents read the values back exactly as
 * given.
 */
package com.midevex.couplephotosuit;

// One app of a catalog feed: its name, image and store link.
public class AppItem {
    private String appName;
    private String imgUrl;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
