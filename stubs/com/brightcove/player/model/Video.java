// Stand-in for the video player SDK's video model (not served by any registry here): the video's
// sources by delivery type and its properties (e.g. "stillImageUri").
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.util.HashMap;
import java.util.Map;

public class Video {
    private final Map<DeliveryType, SourceCollection> sourceCollections = new HashMap<>();
    private final Map<String, Object> properties = new HashMap<>();

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
