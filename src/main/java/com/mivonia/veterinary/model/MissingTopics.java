package com.mivonia.veterinary.model;

/**
 * A topic of the content's chapter lists whose page file is not on the device.
 */
public class MissingTopics {
    private String title;
    private String topicId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
