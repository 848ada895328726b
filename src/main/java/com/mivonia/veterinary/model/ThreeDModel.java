/*
 * Serializable record of seven strings filled by Gson and read through plain getters. Since it has
 * no logic, its only rules are Gson's: each field name is its JSON key under default naming, and a
 * missing key leaves the field null.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThreeDModel implements Serializable {

    /**
     * Tags arrives as one String, not a list; splitting it into separate tags is not done here.
     */
    @Expose
    private String Tags;
    @Expose
    private String TopicId;
    /**
     * Title and TopicTitle are read from separate keys; neither is derived from the other.
     */
    @Expose
    private String Title;
    @Expose
    private String TopicTitle;
    @Expose
    private String SectionId;
    @Expose
    private String PageUrl;
    @Expose
    private String Thumbnail;

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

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

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    public void setPageUrl(String pageUrl) {
        PageUrl = pageUrl;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }
}
