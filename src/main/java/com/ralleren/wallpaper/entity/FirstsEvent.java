/*
 * Same shape as FirstEvent: one message string set at construction.
 */
package com.ralleren.wallpaper.entity;

public class FirstsEvent {
    private String msg;

    public FirstsEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
