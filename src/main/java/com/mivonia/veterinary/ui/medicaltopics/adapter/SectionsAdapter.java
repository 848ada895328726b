/*
 * Shows each section's title as a row of the chapter row layout, backed directly by the caller's
 * list. Rows are recycled through a holder stored in the view tag, and the row at position 0 also
 * goes through AccessibilityUtils each time it is bound.
 */
package com.mivonia.veterinary.ui.medicaltopics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Sections;
import com.mivonia.veterinary.utils.AccessibilityUtils;

import java.util.List;

public class SectionsAdapter extends ArrayAdapter<Sections>{

    private LayoutInflater mSecAdapInflater;
    private List<Sections> mSecAdapItemList;

    public SectionsAdapter(Activity mSecAdapContext, List<Sections> itemList) {
        super(mSecAdapContext, R.layout.chapters_item_row, itemList);
        this.mSecAdapItemList = itemList;
        this.mSecAdapInflater =
                (LayoutInflater) mSecAdapContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (mSecAdapItemList != null) ?
                mSecAdapItemList.size() : 0;
    }

    @NonNull
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {

        ViewHolder holder;
        // Only new rows inflate the layout and look up the text view; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = mSecAdapInflater.inflate(R.layout.chapters_item_row, parent, false);
            holder = new ViewHolder();

            holder.mSecAdapChapterName = convertView.findViewById(R.id.mTvOrderNumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sections item = mSecAdapItemList.get(position);
        // The title is set as plain text, without HTML parsing.
        holder.mSecAdapChapterName.setText(item.getTitle());
        if (position == 0) {
            // Repeats whenever the top row is rebound, such as after scrolling back to it, since
            // no flag limits it.
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mSecAdapChapterName;
    }
}
