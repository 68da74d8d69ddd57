/*
 * The outer type has no fields; only the nested InfoBean holds a word.
 */
package com.ralleren.wallpaper.entity;

public class Hotwordentity {

    public static class InfoBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
