/*
 * Holds one promoted app's details as parsed by RequestHandle from the campaign JSON: its id,
 * display name, the package name used to check installation and open the store, the banner image
 * URL and the maximum number of times it may be shown. RequestHandle keeps the per-app counts in
 * SharedPreferences keyed by appID, so this object only carries the data from request to selection
 * to display.
 */
package com.elsalio.CrossPromo;

public class AppInformation {
    private String appID;
    private String appName;
    private String bundleID;
    private String imageURL;
    private int showMaxCount;
    private int showedCount;

    public AppInformation() {
    }

    /**
     * RequestHandle calls this once per JSON entry; showedCount starts at 0 here, while the
     * persisted count is written separately.
     */
    public AppInformation(String appID, String appName, String bundleID,
            String imageURL, int showMaxCount) {
        super();
        this.appID = appID;
        this.appName = appName;
        this.bundleID = bundleID;
        this.imageURL = imageURL;
        this.showMaxCount = showMaxCount;
        this.showedCount = 0;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getShowMaxCount() {
        return showMaxCount;
    }

    public void setShowMaxCount(int showMaxCount) {
        this.showMaxCount = showMaxCount;
    }

    public int getShowedCount() {
        return showedCount;
    }

    public void setShowedCount(int showedCount) {
        this.showedCount = showedCount;
    }
}
