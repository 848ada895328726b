/*
 * Gson model for one topic within a chapter: id, title, content URL, last-updated date, search
 * terms and a list of ChapterSubTopics trees for its inner structure. It is Serializable, so a
 * topic can be passed whole between screens in a Bundle. Keys absent from the JSON leave fields
 * null.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChapterTopics implements Serializable {


    @SerializedName("TopicId")
    @Expose
    private String TopicId;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Url")
    @Expose
    private String Url;
    /**
     * The date stays as the raw JSON string; comparing or displaying it requires parsing
     * elsewhere.
     */
    @SerializedName("LastUpdatedDate")
    @Expose
    private String LastUpdatedDate;

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    /**
     * The root level of the sub-topic trees; each entry can hold further Children of its own.
     */
    @SerializedName("SubTopics")
    @Expose
    private List<ChapterSubTopics> SubTopics;


    /**
     * A String here but an Integer in Chapters, so if these values are compared as text, "10"
     * sorts before "9".
     */
    @SerializedName("SortIndex")
    @Expose
    private String SortIndex;
    @SerializedName("Synonym")
    @Expose
    private String Synonym;
    /**
     * Synonym and Keywords are single raw strings, not lists.
     */
    @SerializedName("Keywords")
    @Expose
    private String Keywords;

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }


    public List<ChapterSubTopics> getSubTopics() {
        return SubTopics;
    }

    public void setSubTopics(List<ChapterSubTopics> subTopics) {
        SubTopics = subTopics;
    }

    public String getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(String sortIndex) {
        SortIndex = sortIndex;
    }

    public String getSynonym() {
        return Synonym;
    }

    public void setSynonym(String synonym) {
        Synonym = synonym;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }
}
