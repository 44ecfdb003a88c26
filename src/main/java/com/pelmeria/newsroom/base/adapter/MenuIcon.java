package com.pelmeria.newsroom.base.adapter;

/**
 * One cell of the first-page icon grid: a drawable and its label.
 */
public class MenuIcon {
    private final int img;
    private final String txt;

    public MenuIcon(int img, String txt) {
        this.img = img;
        this.txt = txt;
    }

    public int getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }
}
