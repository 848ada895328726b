/*
 * Read-only holder that Gson fills from the response; VideoData keeps only sources whose container
 * is MP4 and whose src is set.
 */
package com.mivonia.veterinary.ui.video;

import com.google.gson.annotations.Expose;

/**
 * One source of the playback API's video response.
 */
public class SourceData {
    @Expose
    private String src;
    @Expose
    private int size;
    @Expose
    private String container;

    public String getSrc() {
        return src;
    }

    public int getSize() {
        return size;
    }

    public String getContainer() {
        return container;
    }
}
