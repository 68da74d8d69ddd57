/*
 * Carries one message string, fixed at construction.
 */
package com.ralleren.wallpaper.entity;

public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
