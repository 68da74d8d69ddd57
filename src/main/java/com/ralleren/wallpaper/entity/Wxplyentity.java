/*
 * Maps a response with code, msg and an info object of seven strings, each read only through a
 * getter.
 */
package com.ralleren.wallpaper.entity;

import com.google.gson.annotations.SerializedName;

public class Wxplyentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key package is a Java keyword, so Gson's SerializedName maps it onto
         * packageValue. The field can be renamed freely, but without the annotation Gson would
         * look for a packageValue key and leave the field null.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
