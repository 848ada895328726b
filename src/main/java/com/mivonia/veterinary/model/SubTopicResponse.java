/*
 * Reply type of both the sub-topic and lab-value detail calls in RetrofitApi: a page URL plus a
 * list of Assets. The list is null, not empty, when its key is absent.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SubTopicResponse {
    @Expose
    private String WebPageURL;
    @Expose
    private List<Assets> Assets;

    public String getWebPageURL() {
        return WebPageURL;
    }

    public void setWebPageURL(String webPageURL) {
        WebPageURL = webPageURL;
    }

    public void setAssets(List<Assets> assets) {
        Assets = assets;
    }

    public List<Assets> getAssets() {
        return Assets;
    }
}
