/*
 * Recursive tree node for a topic's sub-sections: Children holds more nodes of the same type, so
 * nesting depth is set only by the JSON. A node without a "Children" key gets null rather than an
 * empty list, and Index is an Integer, so a missing index is null rather than 0.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChapterSubTopics implements Serializable {


    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Index")
    @Expose
    private Integer Index;

    @SerializedName("Children")
    @Expose
    private List<ChapterSubTopics> Children;


    @SerializedName("UniqueID")
    @Expose
    private String UniqueID;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Integer getIndex() {
        return Index;
    }

    public void setIndex(Integer index) {
        Index = index;
    }

    public List<ChapterSubTopics> getChildren() {
        return Children;
    }

    public void setChildren(List<ChapterSubTopics> children) {
        Children = children;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

}
