/*
 * Gson model for one drug entry whose text comes in three parts, Header, Body and Footer, plus an
 * id, title and last-updated date, all as raw strings. Any key absent from the JSON leaves its
 * field null, so a page built from these parts must handle any missing section.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DrugResponse implements Serializable {


    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Header")
    @Expose
    private String Header;

    @SerializedName("Body")
    @Expose
    private String Body;

    @SerializedName("Footer")
    @Expose
    private String Footer;

    @SerializedName("LastUpdatedDate")
    @Expose
    private String LastUpdatedDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHeader() {
        return Header;
    }

    public void setHeader(String header) {
        Header = header;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getFooter() {
        return Footer;
    }

    public void setFooter(String footer) {
        Footer = footer;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }
}
