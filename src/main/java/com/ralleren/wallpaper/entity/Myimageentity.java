/*
 * Maps a response with a code and a list of entries, each with a title, an openUid and a type
 * string. Unlike the submit responses, it has no msg field.
 */
package com.ralleren.wallpaper.entity;

import java.util.List;

public class Myimageentity {
    private int code;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String openUid;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getOpenUid() {
            return openUid;
        }

        public String getType() {
            return type;
        }
    }
}
