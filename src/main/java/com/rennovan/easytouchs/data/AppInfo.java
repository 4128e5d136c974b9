package com.rennovan.easytouchs.data;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its label, package and icon.
 */
public class AppInfo {
    private String nameApp;
    private String packageName;
    private Drawable iconApp;

    public AppInfo(String nameApp, String packageName, Drawable iconApp) {
        this.nameApp = nameApp;
        this.packageName = packageName;
        this.iconApp = iconApp;
    }

    public String getNameApp() {
        return nameApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIconApp() {
        return iconApp;
    }
}
