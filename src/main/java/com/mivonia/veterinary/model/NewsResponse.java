package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for one page of news: TotalCount is read directly from JSON rather than counted from
 * the list, and it is 0 when the key is absent, while News stays null.
 */
public class NewsResponse implements Serializable {


    @SerializedName("TotalCount")
    @Expose
    private int TotalCount;

    @SerializedName("News")
    @Expose
    private List<NewsMediaResponse> News;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<NewsMediaResponse> getNews() {
        return News;
    }

    public void setNews(List<NewsMediaResponse> news) {
        News = news;
    }

}
