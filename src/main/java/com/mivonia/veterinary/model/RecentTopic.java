/*
 * Bean for a recent-topic row whose identity is its topic id together with its name. equals
 * ignores the order key, section and chapter, so a list or set treats a topic read back with a new
 * order key as the same entry.
 */
package com.mivonia.veterinary.model;

import java.util.Objects;

/**
 * A row of the RecentTopic table. Two rows are equal when they name the same topic, whatever
 * their order key.
 */
public class RecentTopic {
    private String order_Key;
    private String topicName;
    private String topicID;
    private String sectionName;
    private String chapterName;

    public String getOrder_Key() {
        return order_Key;
    }

    public void setOrder_Key(String order_Key) {
        this.order_Key = order_Key;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecentTopic)) {
            return false;
        }
        RecentTopic other = (RecentTopic) o;
        // Both id and name must match. Objects.equals counts two nulls as equal, so two rows with
        // neither field set are equal.
        return Objects.equals(topicID, other.topicID) && Objects.equals(topicName, other.topicName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal rows get equal hashes.
        // Changing either field after the object is in a HashSet leaves it under its old hash.
        return Objects.hash(topicID, topicName);
    }
}
