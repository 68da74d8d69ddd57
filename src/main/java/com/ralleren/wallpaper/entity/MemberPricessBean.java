/*
 * Maps a response with code, msg and a list of entries, each with an id, a title and a price. The
 * price is kept as a string, so any arithmetic needs parsing first.
 */
package com.ralleren.wallpaper.entity;

import java.util.List;

public class MemberPricessBean {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String title;
        private String price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
