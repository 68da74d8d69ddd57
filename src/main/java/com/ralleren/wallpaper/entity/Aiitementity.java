/*
 * Holds a drawable resource ID, a display text and an English text, all set once in the
 * constructor and read through getters.
 */
package com.ralleren.wallpaper.entity;

public class Aiitementity {
    private int image;
    private String text;
    private String english;

    public Aiitementity(int image, String text, String english) {
        this.image = image;
        this.text = text;
        this.english = english;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getEnglish() {
        return english;
    }
}
