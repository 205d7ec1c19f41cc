/*
 * Holds a name, a type and an image as given to the constructor. The name has no setter and stays
 * fixed, while type and image can be changed later, and serializing the object stores all three
 * fields.
 */
package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;

public class MoreCategory implements Serializable {
    private String mName;
    private int mType;
    private int mImage;

    public MoreCategory(String name, int type, int image) {
        mName = name;
        mType = type;
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmImage() {
        return mImage;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }
}
