/*
 * Drives the home screen to a news favourite and checks its detail page and its favourite toggle.
 * The test seeds StorageUtil with three parallel lists (topic names, the item serialized as JSON,
 * category names), each holding one entry at index 0, then taps through Favourites to the first
 * row. Two taps on the detail's favourite icon must first empty the name and JSON lists and then
 * restore them exactly as seeded.
 */
package com.mivonia.veterinary.ui.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.NewsMediaResponse;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A news favourite opened from the favourites (nothing in the app opens the news list, which is
 * where news favourites are made, so the test stores one as NewsDetail stores it).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    /**
     * The rule comes from AppFlow and is applied around each test.
     */
    @Rule
    public final TestRule server = AppFlow.server();

    @Test
    public void showsAFavouriteNewsItemAndTogglesTheFavourite() {
        HomeActivity home = AppFlow.reachHome();
        NewsMediaResponse news = new NewsMediaResponse();
        news.setTitle("Parvovirus cases rise in spring");
        news.setType("News");
        news.setSource("Veterinary News Service");
        news.setPublishDate("2024-04-26T12:00:00");
        // This JSON text is both what is stored and what the re-added favourite must equal, so
        // re-adding must reproduce the same serialized string.
        String stored = new Gson().toJson(news);
        StorageUtil store = StorageUtil.getInstance(AppFlow.app());
        // The three keys are read as parallel lists, so each must hold the entry for this item at
        // the same index.
        store.putListString("newsTopicName_fav", List.of(news.getTitle()));
        store.putListString("newsTopicUrl_fav", List.of(stored));
        store.putListString("newsCategoryName_fav", List.of("News & Commentary"));

        AppFlow.tap(home.findViewById(R.id.mTvCmFavorite));
        AppFlow.tap(home.findViewById(R.id.mRlnews));
        RecyclerView favourites = home.findViewById(R.id.listview);
        // Rows of a RecyclerView exist only after measure and layout: a 480-pixel exact width and
        // up to 800 pixels of height give the first row room, so getChildAt(0) is not null.
        favourites.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        favourites.layout(0, 0, 480, favourites.getMeasuredHeight());
        AppFlow.tap(favourites.getChildAt(0).findViewById(R.id.mLlShortCuts));

        View detail = AppFlow.currentFragment(home).getView();
        assertEquals("Parvovirus cases rise in spring", ((TextView) detail.findViewById(R.id.tvNewsDetailTitle)).getText().toString());
        // The info line joins type, source and publish date with " · ", keeping the date string
        // exactly as stored.
        assertEquals("News \u00b7 Veterinary News Service \u00b7 2024-04-26T12:00:00",
                ((TextView) detail.findViewById(R.id.tvNewsDetailInfo)).getText().toString());
        assertEquals("News & Commentary", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());

        // First tap removes the favourite.
        AppFlow.tap(detail.findViewById(R.id.mIvBmbFavorite));
        assertEquals(List.of(), store.getListString("newsTopicName_fav"));
        assertEquals(List.of(), store.getListString("newsTopicUrl_fav"));
        // The second tap adds it back, and the category list must still hold its single entry.
        AppFlow.tap(detail.findViewById(R.id.mIvBmbFavorite));
        assertEquals(List.of(news.getTitle()), store.getListString("newsTopicName_fav"));
        assertEquals(List.of(stored), store.getListString("newsTopicUrl_fav"));
        assertEquals(List.of("News & Commentary"), store.getListString("newsCategoryName_fav"));
    }
}
