/*
 * Holds one list row's tag, icon value, title, count and arrow flag, all set through the
 * constructor and changeable later through setters.
 */
package com.valmetra.chronic.patient.model;

public class ListOptionModel {
    private int tag;
    /**
     * The icon value and tag are plain ints; nothing here checks them, so any value, including 0,
     * is accepted.
     */
    private int imgIcon;
    private String title;
    private int countValue;
    private boolean isArrowAvailable;

    public ListOptionModel(int tag, int imgIcon, String title, int countValue, boolean isArrowAvailable) {
        this.tag = tag;
        this.imgIcon = imgIcon;
        this.title = title;
        this.countValue = countValue;
        this.isArrowAvailable = isArrowAvailable;
    }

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

    public boolean isArrowAvailable() {
        return isArrowAvailable;
    }

    /**
     * The setter is named setArrowAvailable while the field is isArrowAvailable, pairing with the
     * isArrowAvailable() getter in boolean-property style.
     */
    public void setArrowAvailable(boolean arrowAvailable) {
        isArrowAvailable = arrowAvailable;
    }
}
