/*
 * Shows one news item and keeps its favourite state in three stored lists that line up by
 * position. onCreateView turns the argument into both a NewsMediaResponse and its JSON key, fills
 * the views and sets the favourite icon by whether the title is among the stored names. onAttach
 * saves the toolbar text, onResume replaces it and onDetach puts it back. toggleFavorite reads all
 * three lists, adds or removes at one shared index and writes all three back, so they stay in
 * step.
 */
package com.mivonia.veterinary.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.NewsMediaResponse;
import com.mivonia.veterinary.utils.StorageUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One news item: its picture, title, type, source, authors and date, and a favourite toggle.
 * "mediaResponse" is the NewsMediaResponse from the news list, or the String kept for it in the
 * news favourites, which is the item as JSON, so both open the same item.
 */
public class NewsDetail extends BaseFragment implements View.OnClickListener {

    private StorageUtil mStore;
    private NewsMediaResponse mNewsItem;
    /**
     * JSON form of the item. It is what the favourites keep, so passing it back as the argument
     * reopens the same item.
     */
    private String mNewsKey;
    private ImageView mFavorite;
    private ImageView mPrevious;
    private TextView mToolbarTitle;
    private String mParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // Any value that is not a NewsMediaResponse is cast to String below, so only these two
        // forms can be passed.
        Serializable media = getArguments().getSerializable("mediaResponse");
        Gson gson = new Gson();
        if (media instanceof NewsMediaResponse) {
            mNewsItem = (NewsMediaResponse) media;
            // An item from the list gets its key by serialising it, the same form that
            // toggleFavorite stores.
            mNewsKey = gson.toJson(mNewsItem);
        } else {
            mNewsKey = (String) media;
            mNewsItem = gson.fromJson(mNewsKey, NewsMediaResponse.class);
        }
        ((TextView) view.findViewById(R.id.tvNewsDetailTitle)).setText(Html.fromHtml(mNewsItem.getTitle()));
        List<String> info = new ArrayList<>();
        // Null or empty parts are dropped before joining. With type T, no source, authors A and
        // date D the line reads "T · A · D", with no doubled separator.
        for (String part : new String[]{mNewsItem.getType(), mNewsItem.getSource(), mNewsItem.getAuthors(), mNewsItem.getPublishDate()}) {
            if (!TextUtils.isEmpty(part)) {
                info.add(part);
            }
        }
        ((TextView) view.findViewById(R.id.tvNewsDetailInfo)).setText(TextUtils.join(" \u00b7 ", info));
        if (mNewsItem.getImageUrl() != null) {
            // Only spaces are encoded, as %20. The background drawable shows while loading and if
            // the load fails.
            Picasso.with(getActivity()).load(mNewsItem.getImageUrl().replaceAll(" ", "%20"))
                    .placeholder(R.drawable.background).error(R.drawable.background)
                    .into((ImageView) view.findViewById(R.id.ivNewsDetailImage));
        }
        mFavorite = view.findViewById(R.id.mIvBmbFavorite);
        mPrevious = view.findViewById(R.id.mIvBmbPrevious);
        // Favourite state is matched by title, not by key, so two items with the same title share
        // one state.
        mFavorite.setImageResource(mStore.getListString("newsTopicName_fav").contains(mNewsItem.getTitle())
                ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
        mFavorite.setOnClickListener(this);
        mPrevious.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so the title of the screen below is saved before onResume
        // overwrites it. Without a toolbar view, all three toolbar steps are skipped.
        mToolbarTitle = activity.findViewById(R.id.toolbartext);
        if (mToolbarTitle != null) {
            mParentTitle = mToolbarTitle.getText().toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(R.string.news_commentary);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mToolbarTitle != null) {
            // Puts back the title saved in onAttach once this screen leaves.
            mToolbarTitle.setText(mParentTitle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPrevious) {
            getActivity().onBackPressed();
        } else if (v == mFavorite) {
            toggleFavorite();
        }
    }

    /**
     * Adds the item to the news favourites, or removes it together with the home slot and the
     * shortcut that hold it.
     */
    private void toggleFavorite() {
        String title = mNewsItem.getTitle();
        List<String> names = mStore.getListString("newsTopicName_fav");
        List<String> urls = mStore.getListString("newsTopicUrl_fav");
        List<String> categories = mStore.getListString("newsCategoryName_fav");
        // The index found in the names list is used for all three lists. This relies on the lists
        // having the same length and order, which this method keeps by changing all three
        // together.
        int index = names.indexOf(title);
        if (index == -1) {
            names.add(title);
            // The URL list receives the JSON key, not a web address. It is what the favourites
            // screen passes back as "mediaResponse".
            urls.add(mNewsKey);
            categories.add(getString(R.string.news_commentary));
            mFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            names.remove(index);
            urls.remove(index);
            categories.remove(index);
            // Only on removal: the home slot and the shortcut for this title are cleared too, so
            // nothing still points at a removed favourite.
            mStore.removeFromHomeAndShortcuts(title);
            mFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        }
        // All three lists are written back together so their positions keep matching.
        mStore.putListString("newsTopicName_fav", names);
        mStore.putListString("newsTopicUrl_fav", urls);
        mStore.putListString("newsCategoryName_fav", categories);
    }
}
