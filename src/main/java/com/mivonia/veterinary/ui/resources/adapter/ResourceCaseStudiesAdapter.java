/*
 * Fills TitledRowsAdapter rows from case study responses, supplying each item's title and also its
 * description.
 */
package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;

import com.mivonia.veterinary.model.MediaResponse;

import java.util.List;

/** The case studies, one row each: title and description. */
public class ResourceCaseStudiesAdapter extends TitledRowsAdapter<MediaResponse> {

    public ResourceCaseStudiesAdapter(Context context, List<MediaResponse> items) {
        super(context, items);
    }

    @Override
    String getTitle(MediaResponse item) {
        return item.getTitle();
    }

    @Override
    String getDescription(MediaResponse item) {
        // Overrides the description hook, so each case study row gets its description text.
        return item.getDescription();
    }
}
