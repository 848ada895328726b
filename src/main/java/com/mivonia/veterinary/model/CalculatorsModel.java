/*
 * Gson-mapped record for one calculator entry: item id, title, tags, file name and semantics, each
 * read as a raw string from the JSON key of the same name. Any key absent from the payload leaves
 * its field null. It is Serializable, so a whole instance can be put into a Bundle or Intent
 * extra.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalculatorsModel implements Serializable {


    @SerializedName("ItemId")
    @Expose
    private String ItemId;

    @SerializedName("Title")
    @Expose
    private String Title;

    /**
     * Kept as one unsplit string; any splitting into separate tags is left to the caller.
     */
    @SerializedName("Tags")
    @Expose
    private String Tags;

    @SerializedName("FileName")
    @Expose
    private String FileName;

    @SerializedName("Semantics")
    @Expose
    private String Semantics;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSemantics() {
        return Semantics;
    }

    public void setSemantics(String semantics) {
        Semantics = semantics;
    }
}
