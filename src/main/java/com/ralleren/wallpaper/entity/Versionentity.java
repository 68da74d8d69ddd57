/*
 * Maps the version-check response. VersionUtil offers an update only when code is 1 and info is
 * present. It compares versionNumber part by part with the installed version, and opens
 * downloadUrl when the user confirms.
 */
package com.ralleren.wallpaper.entity;

public class Versionentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String versionNumber;
        private String updateContent;
        private String downloadUrl;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
