package com.mivonia.veterinary.ui.index;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.mivonia.veterinary.ui.search.MerckLetterSpineView;

/**
 * The A–Z list: the letter-spine list of ui.search, which passes its height to the adapter so the
 * index bar keeps only the letters that fit, with the index bar's colours given as colour
 * resource ids.
 */
public class IndexerScrollerView extends MerckLetterSpineView {
    public IndexerScrollerView(Context context) { super(context); }
    public IndexerScrollerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public IndexerScrollerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public void setIndexBarTextColor(int colorRes) {
        super.setIndexBarTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setIndexBarHighLateTextColor(int colorRes) {
        super.setIndexBarHighLateTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
