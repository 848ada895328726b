/*
 * Holds two URL strings parsed from a JSON reply, PageUrl and BasesiteUrl. This class never joins
 * them; a caller that needs one full link combines them itself.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareUrlResponse implements Serializable {
    @Expose
    private String PageUrl;
    @Expose
    private String BasesiteUrl;

    public String getBasesiteUrl() {
        return BasesiteUrl;
    }

    public void setBasesiteUrl(String basesiteUrl) {
        BasesiteUrl = basesiteUrl;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    public void setPageUrl(String pageUrl) {
        PageUrl = pageUrl;
    }
}
