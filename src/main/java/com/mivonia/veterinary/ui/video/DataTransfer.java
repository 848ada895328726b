package com.mivonia.veterinary.ui.video;

// SKELETON: to be written
public interface DataTransfer {
    void setvalues(boolean clickevent);
}
