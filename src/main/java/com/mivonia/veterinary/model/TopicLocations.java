/*
 * Serializable group of four strings describing a topic, each filled by Gson from its same-named
 * JSON key. VideoResponse holds a list of these, so this class staying Serializable matters there
 * too.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicLocations implements Serializable {
    @Expose
    private String Title;
    /**
     * TopicId is the only id in this class; the section is given by name alone, not by id.
     */
    @Expose
    private String TopicId;
    @Expose
    private String TopicName;
    @Expose
    private String SectionName;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }
}
