/*
 * Parsed reply of the two getTopicSyncResponse calls in RetrofitApi. UpdateFull and TopicSyncDate
 * stay raw Strings, so no yes/no reading or date parsing happens in this class.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

public class TopicSync {
    @Expose
    private String UpdateFull;

    @Expose
    private String TopicSyncDate;

    public String getUpdateFull() {
        return UpdateFull;
    }

    public void setUpdateFull(String updateFull) {
        UpdateFull = updateFull;
    }

    public String getTopicSyncDate() {
        return TopicSyncDate;
    }

    public void setTopicSyncDate(String topicSyncDate) {
        TopicSyncDate = topicSyncDate;
    }
}
