package com.ralleren.wallpaper.entity;

public class Aiimagenewentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String status;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String cdn;

        public String getCdn() {
            return cdn;
        }
    }
}
