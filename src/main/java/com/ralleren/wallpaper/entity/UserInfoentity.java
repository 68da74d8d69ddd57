/*
 * Maps a profile response: a code plus one info object of eleven read-only values. Most of the
 * values are strings; vtype and isHuiyuan are ints. Each value is private with a getter only, so
 * it can come only from parsing.
 */
package com.ralleren.wallpaper.entity;

public class UserInfoentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String invitationUrl;
        private String nickname;
        private String headTmg;
        private String phone;
        /**
         * id is a string here, while the outer code is an int.
         */
        private String id;
        private int vtype;
        private int isHuiyuan;
        /**
         * dueTime and regTime stay strings, so comparing them as times needs parsing first.
         */
        private String dueTime;
        private String regTime;
        /**
         * testing arrives as a string, not as a boolean or a number.
         */
        private String testing;
        private String account;

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }

        public int getVtype() {
            return vtype;
        }

        public int getIsHuiyuan() {
            return isHuiyuan;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getTesting() {
            return testing;
        }

        public String getAccount() {
            return account;
        }
    }
}
