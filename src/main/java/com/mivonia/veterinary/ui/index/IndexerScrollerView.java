package com.mivonia.veterinary.ui.index;

import android.content.Context;
import android.util.AttributeSet;

import com.mivonia.veterinary.ui.search.MerckLetterSpineView;

// SKELETON: to be written
public class IndexerScrollerView extends MerckLetterSpineView {
    public IndexerScrollerView(Context context) { super(context); }
    public IndexerScrollerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public IndexerScrollerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
