package com.mivonia.veterinary.utils;

import android.graphics.Bitmap;

/**
 * This is a simple interface wrapping a bitmap and its associated text
 */

public interface ImageAndTextContainer
{
    /**
     * @return the stored Bitmap
     */
    public abstract Bitmap getImage();

    /**
     * @return the text to be associated with the Bitmap
     */
    public abstract String getText();
}
