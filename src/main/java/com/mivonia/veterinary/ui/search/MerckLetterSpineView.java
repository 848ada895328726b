/*
 * An IndexFastScrollRecyclerView that tells its RecyclerViewAdapter its own height whenever its
 * size changes, then redraws the rows. The adapter uses that height to decide how many index
 * letters fit. setAdapter must receive a RecyclerViewAdapter before the first size change, since
 * onSizeChanged uses the stored reference.
 */
package com.mivonia.veterinary.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class MerckLetterSpineView extends IndexFastScrollRecyclerView {

    RecyclerViewAdapter adapter;

    public MerckLetterSpineView(Context context) {
        super(context);
    }

    public MerckLetterSpineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerckLetterSpineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The height is passed on before the super call, so the section labels that follow are
        // computed with the new size.
        adapter.setHeight(h);
        adapter.notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The cast fails for any adapter type other than RecyclerViewAdapter.
        this.adapter = (RecyclerViewAdapter) adapter;
    }
}
