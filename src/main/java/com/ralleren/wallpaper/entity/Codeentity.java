/*
 * Reads only a response's code and msg fields, through getters.
 */
package com.ralleren.wallpaper.entity;

public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
