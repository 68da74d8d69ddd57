/*
 * Maps a response with a code and a list of entries, each holding only a url string.
 */
package com.ralleren.wallpaper.entity;

import java.util.List;

public class Posterentity {
    private int code;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
