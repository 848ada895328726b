package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one news item in a NewsResponse page. Its accessors getAuthors, getNewsId and
 * getSource share names with those in MediaResponse, but here they read NewsAuthors, NewsMediaId
 * and NewsSource, so the JSON keys differ between the two models even where the method names
 * match. Serializable lets an item travel in a Bundle.
 */
public class NewsMediaResponse implements Serializable {


    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Type")
    @Expose
    private String Type;

    @SerializedName("LastUpdatedDate")
    @Expose
    private String LastUpdatedDate;

    @SerializedName("PublishDate")
    @Expose
    private String PublishDate;

    @Expose
    private String NewsAuthors;

    @Expose
    private String NewsMediaId;

    @Expose
    private String NewsSource;

    @SerializedName("ItemId")
    @Expose
    private String ItemId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAuthors() {
        return NewsAuthors;
    }

    public void setAuthors(String authors) {
        NewsAuthors = authors;
    }

    /**
     * Returns NewsMediaId; there is no separate NewsId field in this class.
     */
    public String getNewsId() {
        return NewsMediaId;
    }

    public void setNewsId(String newsId) {
        NewsMediaId = newsId;
    }

    public String getSource() {
        return NewsSource;
    }

    public void setSource(String source) {
        NewsSource = source;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }
}
