package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaResponse implements Serializable {


    @SerializedName("Tag")
    @Expose
    private String Tag;
    @SerializedName("Body")
    @Expose
    private String Body;

    @SerializedName("LastUpdatedDate")
    @Expose
    private String LastUpdatedDate;

    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    @SerializedName("Type")
    @Expose
    private String Type;

    @SerializedName("PublishDate")
    @Expose
    private String PublishDate;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Url")
    @Expose
    private String Url;

    @SerializedName("MimeType")
    @Expose
    private String MimeType;

    @SerializedName("Source")
    @Expose
    private String Source;

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    /**
     * Declared after its accessors; declaration order has no effect on how Gson binds keys to
     * fields.
     */
    @SerializedName("TopicName")
    @Expose
    private String TopicName;

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    /**
     * The getter and setter names differ (isOnline versus setIsOnline), so tools that pair bean
     * accessors by name may not see them as one property.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        isOnline = online;
    }

    private boolean isOnline = true;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    /**
     * Mapped to "TopicId", the same key QuizResponse uses, so both models read the same
     * identifier.
     */
    @SerializedName("TopicId")
    @Expose
    private String TopicId;

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    @SerializedName("SectionName")
    @Expose
    private String SectionName;

    public String getTableUrl() {
        return TableUrl;
    }

    public void setTableUrl(String tableUrl) {
        TableUrl = tableUrl;
    }

    @SerializedName("TableUrl")
    @Expose
    private String TableUrl;


    @SerializedName("Extension")
    @Expose
    private String Extension;


    @SerializedName("Description")
    @Expose
    private String Description;


    @SerializedName("ItemId")
    @Expose
    private String ItemId;


    @SerializedName("Alt")
    @Expose
    private String Alt;


    @SerializedName("Copyright")
    @Expose
    private String Copyright;


    @SerializedName("Authors")
    @Expose
    private String Authors;


    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getAlt() {
        return Alt;
    }

    public void setAlt(String alt) {
        Alt = alt;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String mimeType) {
        MimeType = mimeType;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Bound to a lowercase "width" key while every other key here is capitalized; Gson matches key
     * names by exact case, so a "Width" key would leave this null.
     */
    @SerializedName("width")
    @Expose
    private String width;


    /**
     * Height and width are kept as strings, so numeric use requires parsing and must handle null
     * or non-numeric values.
     */
    @SerializedName("Height")
    @Expose
    private String Height;


    @SerializedName("ContentType")
    @Expose
    private String ContentType;

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String copyright) {
        Copyright = copyright;
    }

    public String getAuthors() {
        return Authors;
    }

    public void setAuthors(String authors) {
        Authors = authors;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    @SerializedName("NewsId")
    @Expose
    private String NewsId;


    /**
     * Same list type and key as in LabtestModel; null when the item has no "TopicLocations" key.
     */
    @SerializedName("TopicLocations")
    @Expose
    private List<TopicLocations> TopicLocations;

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }
}
