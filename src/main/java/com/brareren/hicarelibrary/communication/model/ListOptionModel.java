/*
 * Row model for an options list, with a tag, an icon handle, a title, a count and an arrow flag.
 * All five are supplied through the constructor and can be replaced later through the setters.
 */
package com.brareren.hicarelibrary.communication.model;

public class ListOptionModel {

    /**
     * An int a caller can switch on to tell rows apart; nothing here enforces uniqueness.
     */
    private int tag;
    /**
     * An int handle for the icon, not image data.
     */
    private int imgIcon;
    private String title;
    /**
     * No range check, so 0 or negative values are stored as given.
     */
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

    public void setArrowAvailable(boolean arrowAvailable) {
        isArrowAvailable = arrowAvailable;
    }

}
