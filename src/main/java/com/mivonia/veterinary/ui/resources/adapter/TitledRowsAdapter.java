/*
 * Base for simple list adapters: a subclass supplies getTitle and may override getDescription, and
 * getView fills a reused or newly inflated row from them. Both strings are read as HTML.
 */
package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.veterinary.R;

import java.util.Collections;
import java.util.List;

/**
 * One row a list element, in list order (a null list shows no rows): the title, and below it the
 * description where the element has one.
 */
abstract class TitledRowsAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    TitledRowsAdapter(Context context, List<T> items) {
        this.context = context;
        // The caller's list is kept as given, not copied; null becomes an empty list so getCount
        // and getItem need no null checks.
        this.items = items != null ? items : Collections.<T>emptyList();
    }

    abstract String getTitle(T item);

    /**
     * Subclasses that have no second line keep this default, which hides the description view.
     */
    String getDescription(T item) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back for reuse is refilled below; only when none is given is a new one
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.resource_list_row, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvRowTitle)).setText(Html.fromHtml(getTitle(item)));
        String description = getDescription(item);
        TextView descriptionView = convertView.findViewById(R.id.tvRowDescription);
        // Null and empty both hide the view (GONE takes no space); the text is still reset so a
        // reused row never keeps an earlier description.
        descriptionView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        descriptionView.setText(description == null ? "" : Html.fromHtml(description));
        return convertView;
    }
}
