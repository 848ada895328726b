/*
 * Gson model for the top of the content hierarchy: a chapter holds a list of ChapterTopics, and
 * each of those holds ChapterSubTopics trees. It is Serializable, so a parsed chapter can be
 * passed whole in a Bundle.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Chapters implements Serializable {


    @SerializedName("ChapterId")
    @Expose
    private String ChapterId;

    @SerializedName("Title")
    @Expose
    private String Title;

    /**
     * An Integer, so a missing "SortIndex" key is null, and unboxing it to int would throw.
     */
    @SerializedName("SortIndex")
    @Expose
    private Integer SortIndex;


    @SerializedName("Topics")
    @Expose
    private List<ChapterTopics> Topics;

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public List<ChapterTopics> getTopics() {
        return Topics;
    }

    public void setTopics(List<ChapterTopics> topics) {
        Topics = topics;
    }

    public Integer getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        SortIndex = sortIndex;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
