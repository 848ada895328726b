package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;

import com.mivonia.veterinary.model.ChapterTopics;

import java.util.List;

/** The normal lab value pages, one row each, shown by title. */
public class LabValuesAdapter extends TitledRowsAdapter<ChapterTopics> {

    public LabValuesAdapter(Context context, List<ChapterTopics> items) {
        super(context, items);
    }

    @Override
    String getTitle(ChapterTopics item) {
        return item.getTitle();
    }
}
