/*
 * Gson model carrying only the "TopicId" key. It does not implement Serializable, so it cannot go
 * into a Bundle as a Serializable.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResponse {


    @SerializedName("TopicId")
    @Expose
    private String TopicId;

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }
}
