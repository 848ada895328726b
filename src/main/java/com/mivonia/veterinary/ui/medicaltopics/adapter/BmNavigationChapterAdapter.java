/*
 * Shows each chapter topic as one row in a list, inflating the chapter row layout and rendering
 * the topic title as HTML. The constructor stores the caller's list, and getCount and getView both
 * read it directly, so rows follow that list's current order and size.
 */
package com.mivonia.veterinary.ui.medicaltopics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.ChapterTopics;

import java.util.List;

public class BmNavigationChapterAdapter extends ArrayAdapter<ChapterTopics> {

    /**
     * Obtained once from the activity's system service in the constructor and reused for every new
     * row.
     */
    private LayoutInflater inflater;
    private List<ChapterTopics> itemList;

    public BmNavigationChapterAdapter(Activity context, List<ChapterTopics> itemList) {
        super(context, R.layout.content_chapters_row, itemList);
        this.itemList = itemList;
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list reports zero rows rather than failing.
        return (itemList != null) ?
                itemList.size() : 0;
    }

    @NonNull
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated once and keep a holder in their tag; recycled rows reuse that
        // holder so the text view lookup is skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.content_chapters_row, parent, false);
            holder = new ViewHolder();

            holder.mChapterName = (TextView) convertView.findViewById(R.id.mTvOrderNumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChapterTopics item = itemList.get(position);
        // Html.fromHtml turns markup in the title into styled text, so tags such as bold display
        // formatted rather than literally.
        holder.mChapterName.setText(Html.fromHtml(item.getTitle()));
        return convertView;
    }

    class ViewHolder {
        private TextView mChapterName;
    }
}
