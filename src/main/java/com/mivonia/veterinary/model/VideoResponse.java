/*
 * Serializable description of one video, decoded by getVideoResponse in RetrofitApi, with each
 * field name as its JSON key under default naming. TopicLocations and isOnline lack @Expose, so a
 * Gson set to require it leaves them alone; they then hold only what the setters put there.
 * Everything else, the last-updated date included, stays a raw String.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VideoResponse implements Serializable {
    @Expose
    private String Tags;
    @Expose
    private String ContentType;
    @Expose
    private String VideoId;
    @Expose
    private String Name;
    @Expose
    private String Credits;
    @Expose
    private String VasontCaption;
    @Expose
    private String VasontDescription;
    /**
     * Kept as text, so ordering by it compares characters. Only a fixed-width form such as
     * year-month-day would also sort by time.
     */
    @Expose
    private String LastUpdatedDate;
    @Expose
    private String MediaUrl;
    @Expose
    private String PlayerKey;
    @Expose
    private String PlayerId;
    @Expose
    private String ShortDescription;
    @Expose
    private String RelatedTopicId;
    @Expose
    private String RelatedTopicName;
    @Expose
    private String Citation;
    /**
     * Java serialization of a VideoResponse writes this list too, so both the list object and its
     * entries must be serializable. TopicLocations is serializable; the list's type is whatever
     * the setter was given.
     */
    private List<TopicLocations> TopicLocations;
    private boolean isOnline = true;

    /**
     * Lowercase, unlike most exposed fields, so under default naming it is read from the key
     * "itemId".
     */
    @Expose
    private String itemId;

    public String getCitation() {
        return Citation;
    }

    public void setCitation(String citation) {
        Citation = citation;
    }

    public String getRelatedTopicId() {
        return RelatedTopicId;
    }

    public void setRelatedTopicId(String relatedTopicId) {
        RelatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicName() {
        return RelatedTopicName;
    }

    public void setRelatedTopicName(String relatedTopicName) {
        RelatedTopicName = relatedTopicName;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object. It is
     * null until set.
     */
    public List<com.mivonia.veterinary.model.TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<com.mivonia.veterinary.model.TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCredits() {
        return Credits;
    }

    public void setCredits(String credits) {
        Credits = credits;
    }

    public String getVasontCaption() {
        return VasontCaption;
    }

    public void setVasontCaption(String vasontCaption) {
        VasontCaption = vasontCaption;
    }

    public String getVasontDescription() {
        return VasontDescription;
    }

    public void setVasontDescription(String vasontDescription) {
        VasontDescription = vasontDescription;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        MediaUrl = mediaUrl;
    }

    public String getPlayerKey() {
        return PlayerKey;
    }

    public void setPlayerKey(String playerKey) {
        PlayerKey = playerKey;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
