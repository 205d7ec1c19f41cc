/*
 * Holds one row of the nurse overview list as five plain fields set by the caller; nothing is
 * derived, and ints that are never set stay 0.
 */
package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;

/**
 * One row of the nurse dashboard overview list: a title, an icon resource, a count and
 * a text colour, plus a tag that identifies the row.
 */
public class NurseDashboardOverviewModel implements Serializable {

    /**
     * A bare int; nothing here keeps tags unique across rows, so any lookup by tag relies on the
     * caller assigning distinct values.
     */
    private int tag;
    private int imgIcon;
    private String title;
    private int countValue;
    private int bgColor;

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

    public int getCountValue() {
        return countValue;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
