/*
 * Shows a list of news items, each row with an HTML-rendered title and an image loaded by Picasso.
 * Rows are recycled. getView inflates a row only when no old row is passed in, and stores its two
 * child views in a ViewHolder kept as the row's tag, so later calls skip the lookups. Rows with an
 * image URL go through loadImage. Rows without one have any pending load cancelled and the image
 * cleared. Row 0 is also passed to AccessibilityUtils.
 */
package com.mivonia.veterinary.ui.news.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.NewsMediaResponse;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsMediaResponse> {
    private LayoutInflater inflater;
    private List<NewsMediaResponse> itemList;
    private Activity mContext;

    public NewsAdapter(Activity activity, List<NewsMediaResponse> list) {
        super(activity, R.layout.news_item_row, list);
        this.itemList = list;
        this.mContext = activity;
        // "layout_inflater" is the service name that Context.LAYOUT_INFLATER_SERVICE holds, so
        // this returns the activity's inflater.
        this.inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    /**
     * Counts from itemList directly and returns 0 when it is null, so a null list shows as empty.
     */
    public int getCount() {
        List<NewsMediaResponse> list = this.itemList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @NonNull
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle. A non-null one is assumed to come from
        // this adapter and to carry a ViewHolder tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.news_item_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) view.findViewById(R.id.mTvNirTitle);
            viewHolder.ivImage = (ImageView) view.findViewById(R.id.ivNirImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewsMediaResponse newsMediaResponse = this.itemList.get(i);
        // Html.fromHtml turns tags and entities in the title into styled text instead of showing
        // them literally.
        viewHolder.mName.setText(Html.fromHtml(newsMediaResponse.getTitle()));
        if (newsMediaResponse.getImageUrl() != null) {
            loadImage(newsMediaResponse.getImageUrl(), viewHolder);
        } else {
            // A recycled row may still have an in-flight load for its previous item; cancelling
            // stops that image arriving later on a row that should be blank.
            Picasso.with(this.mContext).cancelRequest(viewHolder.ivImage);
            viewHolder.ivImage.setImageDrawable(null);
        }
        if (i == 0) {
            AccessibilityUtils.performAccessibility(view);
        }
        return view;
    }

    private void loadImage(String str, ViewHolder viewHolder) {
        try {
            // Spaces are escaped so URLs with literal spaces still load, e.g. "a b.jpg" becomes
            // "a%20b.jpg". The same background drawable is shown while loading and on failure.
            Picasso.with(this.mContext).load(str.replaceAll(" ", "%20")).placeholder(R.drawable.background).error(R.drawable.background).into(viewHolder.ivImage, new Callback() {
                public void onSuccess() {
                }

                public void onError() {
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building the request; Picasso reports failures
            // during the async load through the callback instead.
            Log.w("Exception", e);
        }
    }

    class ViewHolder {
        private ImageView ivImage;
        private TextView mName;
    }
}
