/*
 * Gson model with three content sizes from the server: full, image-only and minimal. The fields
 * are primitive ints, so a key missing from the JSON leaves 0 rather than null, and a caller
 * cannot tell "absent" apart from "zero".
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentVersionModel implements Serializable {


    @SerializedName("FullContentSize")
    @Expose
    private int FullContentSize;

    @SerializedName("ImageContentSize")
    @Expose
    private int ImageContentSize;

    @SerializedName("MinContentSize")
    @Expose
    private int MinContentSize;

    public int getFullContentSize() {
        return FullContentSize;
    }

    public void setFullContentSize(int fullContentSize) {
        FullContentSize = fullContentSize;
    }

    public int getImageContentSize() {
        return ImageContentSize;
    }

    public void setImageContentSize(int imageContentSize) {
        ImageContentSize = imageContentSize;
    }

    public int getMinContentSize() {
        return MinContentSize;
    }

    public void setMinContentSize(int minContentSize) {
        MinContentSize = minContentSize;
    }

}
