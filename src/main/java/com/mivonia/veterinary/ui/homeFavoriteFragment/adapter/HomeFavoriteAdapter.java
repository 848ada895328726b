package com.mivonia.veterinary.ui.homeFavoriteFragment.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

/**
 * Rows of the home favourite picker. The five lists are parallel: index i in each describes one
 * favourite. A tap stores that favourite in the slot named by fromInstance ("Favorite1" to
 * "Favorite3") and returns to the home screen.
 */
public class HomeFavoriteAdapter extends BaseAdapter {
    private Activity mActivity;
    private String mFromInstance;
    private StorageUtil mStore;
    private List<String> mTopics, mUrls, mSections, mCategories, mTypes;

    public HomeFavoriteAdapter(Activity activity, String fromInstance, StorageUtil store, List<String> topics, List<String> urls, List<String> sections, List<String> categories, List<String> types) {
        mActivity = activity;
        mFromInstance = fromInstance;
        mStore = store;
        mTopics = topics;
        mUrls = urls;
        mSections = sections;
        mCategories = categories;
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_favorite_item_row, parent, false);
        }
        TextView name = convertView.findViewById(R.id.mTvHomeFavName);
        TextView category = convertView.findViewById(R.id.mTvHomeFavCategory);
        name.setText(Html.fromHtml(mTopics.get(position)));
        String section = mSections.get(position);
        category.setText(section.isEmpty() ? mCategories.get(position) : section + " - " + mCategories.get(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resources all carry the generic resources label as their type, but the home
                // screen opens a favourite by its category, so a resource keeps its category.
                String type = mTypes.get(position);
                if (type.equals(mActivity.getString(R.string.resources))) {
                    type = mCategories.get(position);
                }
                mStore.putObject(mFromInstance, new Favorite1Items(mTopics.get(position), type, mUrls.get(position), ""));
                mActivity.getFragmentManager().popBackStack();
            }
        });
        return convertView;
    }
}
