// Stand-in for the video player SDK's delivery types (not served by any registry here).
package com.brightcove.player.media;

public enum DeliveryType {
    MP4, HLS, DASH, UNKNOWN
}
