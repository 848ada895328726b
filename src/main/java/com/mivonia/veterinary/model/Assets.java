/*
 * Gson model for one asset reference, a "Url" and a "Type" string; the field URL is filled from
 * the JSON key "Url", not "URL".
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assets {


    @SerializedName("Url")
    @Expose
    private String URL;

    @SerializedName("Type")
    @Expose
    private String Type;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
