/*
 * RecyclerView adapter for search results. It keeps its own copy of the DbData models, and
 * animateTo moves that copy to a new list through single remove, insert and move notifications so
 * the RecyclerView animates each change. Every holder receives the activity and the query text
 * given at construction. Finding an entry relies on DbData.equals, through contains and indexOf.
 */
package com.mivonia.veterinary.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    private final List<DbData> mModels;

    private final LayoutInflater mInflater;
    private SearchActivity activ;
    private String queryText;

    SearchAdapter(Context context, List<DbData> models, SearchActivity activ, String queryText) {
        mInflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list do not affect the rows until
        // animateTo is called.
        mModels = new ArrayList<>(models);
        this.activ = activ;
        this.queryText = queryText;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_example, parent, false);
        return new SearchViewHolder(view, activ, queryText);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        final DbData model = mModels.get(position);
        holder.bind(model);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * The order matters: removals first leave only shared models, additions then put new models at
     * their target indexes, and moves finally fix the order of the rest.
     */
    void animateTo(List<DbData> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<DbData> newModels) {
        // Runs from the end, so removing index i does not shift the indexes still to be checked.
        for (int i = mModels.size() - 1; i >= 0; i--) {
            final DbData model = mModels.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<DbData> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DbData model = newModels.get(i);
            if (!mModels.contains(model)) {
                // Inserting at the model's index in the new list keeps the earlier positions
                // aligned, since they have already been processed.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<DbData> newModels) {
        // Runs from the end, placing items at the tail first. Each move notification gives its old
        // and new index so the RecyclerView can animate it.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DbData model = newModels.get(toPosition);
            final int fromPosition = mModels.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    DbData removeItem(int position) {
        final DbData model = mModels.remove(position);
        notifyItemRemoved(position);
        return model;
    }


    void addItem(int position, DbData model) {
        mModels.add(position, model);
        notifyItemInserted(position);
    }

    void moveItem(int fromPosition, int toPosition) {
        // Removing first and then inserting at toPosition gives the same final order that
        // notifyItemMoved describes.
        final DbData model = mModels.remove(fromPosition);
        mModels.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

}
