// Stand-in for the video player SDK's media source (not served by any registry here): one playable
// file of a video, with its properties (e.g. "size").
package com.brightcove.player.model;

import java.util.Map;

public class Source {
    private final String url;
    private final Map<String, Object> properties;

    public Source(String url, Map<String, Object> properties) {
        this.url = url;
        this.properties = properties;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
