package com.mivonia.veterinary.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// SKELETON: to be written
public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) { super(context); }
    public TouchImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public TouchImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
