package com.mivonia.veterinary.ui.video;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback API's video response: the video's sources in every container.
 */
public class VideoData {
    @Expose
    private List<SourceData> sources;

    /**
     * The MP4 sources that name a file, in the order the response gives them.
     */
    public List<SourceData> getMp4Sources() {
        List<SourceData> mp4 = new ArrayList<>();
        if (sources != null) {
            for (SourceData source : sources) {
                if ("MP4".equalsIgnoreCase(source.getContainer()) && source.getSrc() != null) {
                    mp4.add(source);
                }
            }
        }
        return mp4;
    }
}
