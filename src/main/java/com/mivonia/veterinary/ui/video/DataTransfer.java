package com.mivonia.veterinary.ui.video;

/**
 * Lets the related-topic list tell the video screen that a topic is being opened, so the screen
 * stops its player first.
 */
public interface DataTransfer {
    void setvalues(boolean clickevent);
}
