/*
 * Maps the submit response that ImgetoimageFrangment reads. With code 1, info's openUid names the
 * job and queryTime lists the waits in seconds between polls. With code -1, a nonzero delayTime
 * gives the seconds to wait before retrying.
 */
package com.ralleren.wallpaper.entity;

import java.util.List;

public class Imageidentity {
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
        private String openUid;
        private List<Integer> queryTime;
        private int delayTime;

        public String getOpenUid() {
            return openUid;
        }

        public List<Integer> getQueryTime() {
            return queryTime;
        }

        public int getDelayTime() {
            return delayTime;
        }
    }
}
