/*
 * Gives GroupedItemsAdapter each lab test's name as its row text and passes the headers, the
 * children keyed by position and the section flag through unchanged.
 */
package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;

import com.mivonia.veterinary.model.LabtestModel;

import java.util.HashMap;
import java.util.List;

/** The grouped list of lab tests, each shown by its name. */
public class LabTestAdapter extends GroupedItemsAdapter<LabtestModel> {

    public LabTestAdapter(Context context, List<String> headers, HashMap<Integer, List<LabtestModel>> children,
                          boolean isSection) {
        super(context, headers, children, isSection);
    }

    @Override
    String getTitle(LabtestModel item) {
        // The base adapter renders this text with Html.fromHtml.
        return item.getName();
    }
}
