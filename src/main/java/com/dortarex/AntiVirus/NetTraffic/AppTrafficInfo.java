/*
 * Mutable record of one app's network use: icon, display label, and upload, download and total
 * byte counts, plus a package name, sort index and uid. Values are filled through setters after
 * the no-argument constructor, and AppTrafficAdapter reads the icon, the label and the three
 * counts.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.graphics.drawable.Drawable;

public final class AppTrafficInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private int sortIndex;
    private long upload;
    private long download;
    private int uid;
    private long total;

    /**
     * Starts with a null icon, empty strings and zero counts, so an item shown before its setters
     * run has a blank label and zero sizes.
     */
    public AppTrafficInfo() {
        this.uid = 0;
        this.icon = null;
        this.label = "";
        this.packageName = "";
        this.sortIndex = 0;
        this.total = 0;
        this.upload = 0;
        this.download = 0;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getTotal() {
        return this.total;
    }

    public final long getUpload() {
        return this.upload;
    }

    public final long getDownload() {
        return this.download;
    }

    public final void setIcon(Drawable appIcon) {
        this.icon = appIcon;
    }

    public final void setLabel(String appLabel) {
        this.label = appLabel;
    }

    public final void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public final void setSortIndex(int index) {
        this.sortIndex = index;
    }

    public final void setUid(int appUid) {
        this.uid = appUid;
    }

    public final void setTotal(long totalTraffic) {
        this.total = totalTraffic;
    }

    public final void setUpload(long uploadTraffic) {
        this.upload = uploadTraffic;
    }

    public final void setDownload(long downloadTraffic) {
        this.download = downloadTraffic;
    }
}
