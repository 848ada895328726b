package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;

import com.mivonia.veterinary.model.MediaResponse;

import java.util.HashMap;
import java.util.List;

/** The grouped list of images, figures, tables, audio and quizzes, each shown by its title. */
public class ResourceImageAdapter extends GroupedItemsAdapter<MediaResponse> {

    public ResourceImageAdapter(Context context, List<String> headers, HashMap<Integer, List<MediaResponse>> children,
                                boolean isSection) {
        super(context, headers, children, isSection);
    }

    @Override
    String getTitle(MediaResponse item) {
        return item.getTitle();
    }
}
