/*
 * Mutable holder for one option tile, filled through setters and read back through getters, with
 * no behaviour of its own. Every field is a plain value, so a fresh instance has zeros and a null
 * title until it is set.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;

/**
 * One tile of an option grid: a title, an icon, background and text colours, a tag that identifies
 * the option, and a count shown next to the title.
 */
public class GridOptionModel implements Serializable {

    /**
     * Marks which option a tile stands for. Nothing here keeps tags unique across tiles.
     */
    private int tag;
    /**
     * imgIcon, bgColor and textColor are plain ints that this class never checks, so whoever fills
     * them and whoever reads them must agree on what each value means.
     */
    private int imgIcon;
    private String title;
    private int bgColor;
    private int textColor;
    private int countValue;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCountValue() {
        return countValue;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }
}
