/*
 * Builds the combined home-screen favorites as five parallel static lists (topic, URL, section,
 * category, type), where one index describes one entry. mGetAllValues loads the stored home-screen
 * lists, then appends each group's stored favorites in the same group order to all five lists, and
 * finally loads the three saved favorite slots. removeHomeFavoriteItem removes one entry at the
 * same index from every list, which keeps them aligned. Because the lists and slots are static,
 * every instance and caller sees the data from the latest mGetAllValues call.
 */
package com.mivonia.veterinary.ui.homeFavoriteFragment;

import android.content.Context;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UtilHomeFavoriteFragment {

    /**
     * Static and shared: a new call to mGetAllValues replaces these lists for every reader,
     * including adapters already built from them.
     */
    private static List<String> favHomeScreenTopics, favHomeScreenUrl;
    private static List<String> favHomeScreenSection, favHomeScreenCategory, favHomeScreenType;
    /**
     * Saved favorite slots read from storage; each one can be null when nothing was stored under
     * its key.
     */
    private static Favorite1Items favorite1, favorite2, favorite3;
    private StorageUtil mStore;
    private Context context;

    static List<String> getFavHomeScreenSection() {
        return favHomeScreenSection;
    }

    private static void setFavHomeScreenSection(List<String> favHomeScreenSection) {
        UtilHomeFavoriteFragment.favHomeScreenSection = favHomeScreenSection;
    }

    static List<String> getFavHomeScreenCategory() {
        return favHomeScreenCategory;
    }

    private static void setFavHomeScreenCategory(List<String> favHomeScreenCategory) {
        UtilHomeFavoriteFragment.favHomeScreenCategory = favHomeScreenCategory;
    }

    UtilHomeFavoriteFragment(Context context) {
        // Keeps the context so type labels can later be read from string resources.
        mStore = StorageUtil.getInstance(context);
        this.context = context;
    }

    static List<String> getFavHomeScreenUrl() {
        return favHomeScreenUrl;
    }

    private static void setFavHomeScreenUrl(List<String> favHomeScreenUrl) {
        UtilHomeFavoriteFragment.favHomeScreenUrl = favHomeScreenUrl;
    }

    static List<String> getFavHomeScreenType() {
        return favHomeScreenType;
    }

    private static void setFavHomeScreenType(List<String> favHomeScreenType) {
        UtilHomeFavoriteFragment.favHomeScreenType = favHomeScreenType;
    }

    static List<String> getFavHomeScreenTopics() {
        return favHomeScreenTopics;
    }

    private static void setFavHomeScreenTopics(List<String> favHomeScreenTopics) {
        UtilHomeFavoriteFragment.favHomeScreenTopics = favHomeScreenTopics;
    }

    public static Favorite1Items getFavorite1() {
        return favorite1;
    }

    private static void setFavorite1(Favorite1Items favorite1) {
        UtilHomeFavoriteFragment.favorite1 = favorite1;
    }

    public static Favorite1Items getFavorite2() {
        return favorite2;
    }

    private static void setFavorite2(Favorite1Items favorite2) {
        UtilHomeFavoriteFragment.favorite2 = favorite2;
    }

    public static Favorite1Items getFavorite3() {
        return favorite3;
    }

    private static void setFavorite3(Favorite1Items favorite3) {
        UtilHomeFavoriteFragment.favorite3 = favorite3;
    }

    void removeHomeFavoriteItem(Favorite1Items itemToRemove) {

        // Only the first entry with the slot's name is removed; a null item, a null name or a
        // missing name changes nothing.
        if (itemToRemove != null && itemToRemove.getName() != null && getFavHomeScreenTopics().contains(itemToRemove.getName())) {
            int index = getFavHomeScreenTopics().indexOf(itemToRemove.getName());
            // The same index is removed from all five lists so that the remaining entries still
            // line up; this relies on the lists being of equal length.
            getFavHomeScreenTopics().remove(index);
            getFavHomeScreenUrl().remove(index);
            getFavHomeScreenType().remove(index);
            getFavHomeScreenCategory().remove(index);
            getFavHomeScreenSection().remove(index);
        }
    }

    void mGetAllValues() {

        // Resources
        List<String> resourceFavTopicName = mStore.getListString("resourceTopicName_fav");
        List<String> resourceFavTopicUrl = mStore.getListString("resourceTopicUrl_fav");
        List<String> resourceFavCategoryName = mStore.getListString("resourceCategoryName_fav");
        // Resource favorites have no stored type, so each gets the localized resources label, one
        // per topic name.
        List<String> resourceFavType = new ArrayList<>(Collections.nCopies(resourceFavTopicName.size(), context.getString(R.string.resources)));
        // Resources have no sections; one empty string per topic keeps the section list aligned
        // with the topics.
        List<String> resourceFavSection = new ArrayList<>(Collections.nCopies(resourceFavTopicName.size(), ""));

        // Medical topics
        List<String> medicalFavTopicName = mStore.getListString("medicalTopicName_fav");
        List<String> medicalFavTopicUrl = mStore.getListString("medicalTopicUrl_fav");
        // For medical topics the chapter name fills the category column.
        List<String> medicalFavChapterName = mStore.getListString("medicalChapterName_fav");
        List<String> medicalFavSectionName = mStore.getListString("medicalSectionName_fav");
        List<String> medicalFavType = new ArrayList<>(Collections.nCopies(medicalFavTopicName.size(), context.getString(R.string.medical_topics)));

        // Videos
        List<String> videoFavCategoryName = mStore.getListString("videosCategoryName_fav");
        List<String> videoFavTopicName = mStore.getListString("videosTopicName_fav");
        List<String> videoFavTopicUrl = mStore.getListString("videosTopicUrl_fav");
        // For videos, and below for news and calculators, the type column is read from the same
        // stored category names.
        List<String> videoFavType =  mStore.getListString("videosCategoryName_fav");
        List<String> videoFavSection = new ArrayList<>(Collections.nCopies(videoFavTopicName.size(), ""));

        // News
        List<String> newsFavCategoryName = mStore.getListString("newsCategoryName_fav");
        List<String> newsFavTopicName = mStore.getListString("newsTopicName_fav");
        List<String> newsFavTopicUrl = mStore.getListString("newsTopicUrl_fav");
        List<String> newsFavType =  mStore.getListString("newsCategoryName_fav");
        List<String> newsFavSection = new ArrayList<>(Collections.nCopies(newsFavTopicName.size(), ""));

        // Calculators
        List<String> calculatorsFavCategoryName = mStore.getListString("calculatorsCategoryName_fav");
        List<String> calculatorsFavTopicName = mStore.getListString("calculatorsTopicName_fav");
        List<String> calculatorsFavTopicUrl = mStore.getListString("calculatorsTopicUrl_fav");
        List<String> calculatorsFavType =  mStore.getListString("calculatorsCategoryName_fav");
        List<String> calculatorsFavSection = new ArrayList<>(Collections.nCopies(calculatorsFavTopicName.size(), ""));

        // The stored home-screen lists come first, and every group below is appended after them.
        setFavHomeScreenUrl(mStore.getListString("favHomeScreenUrl"));
        setFavHomeScreenCategory(mStore.getListString("favHomeScreenCategory"));
        setFavHomeScreenTopics(mStore.getListString("favHomeScreenTopics"));
        setFavHomeScreenSection(mStore.getListString("favHomeScreenSection"));
        setFavHomeScreenType(mStore.getListString("favHomeScreenType"));

        // Append the newest favorites of each group after the stored home screen entries
        Collections.reverse(medicalFavTopicName);
        Collections.reverse(videoFavTopicName);
        Collections.reverse(calculatorsFavTopicName);
        Collections.reverse(resourceFavTopicName);
        Collections.reverse(newsFavTopicName);
        // Groups are appended as medical, videos, calculators, resources, news, and the same order
        // is used for every list below so that each index still matches across all five lists.
        getFavHomeScreenTopics().addAll(medicalFavTopicName);
        getFavHomeScreenTopics().addAll(videoFavTopicName);
        getFavHomeScreenTopics().addAll(calculatorsFavTopicName);
        getFavHomeScreenTopics().addAll(resourceFavTopicName);
        getFavHomeScreenTopics().addAll(newsFavTopicName);

        // Only medical favorites have real section names; the other groups add the blank sections
        // built above.
        Collections.reverse(medicalFavSectionName);
        Collections.reverse(videoFavSection);
        Collections.reverse(calculatorsFavSection);
        Collections.reverse(resourceFavSection);
        Collections.reverse(newsFavSection);
        getFavHomeScreenSection().addAll(medicalFavSectionName);
        getFavHomeScreenSection().addAll(videoFavSection);
        getFavHomeScreenSection().addAll(calculatorsFavSection);
        getFavHomeScreenSection().addAll(resourceFavSection);
        getFavHomeScreenSection().addAll(newsFavSection);

        Collections.reverse(medicalFavChapterName);
        Collections.reverse(videoFavCategoryName);
        Collections.reverse(calculatorsFavCategoryName);
        Collections.reverse(resourceFavCategoryName);
        Collections.reverse(newsFavCategoryName);
        getFavHomeScreenCategory().addAll(medicalFavChapterName);
        getFavHomeScreenCategory().addAll(videoFavCategoryName);
        getFavHomeScreenCategory().addAll(calculatorsFavCategoryName);
        getFavHomeScreenCategory().addAll(resourceFavCategoryName);
        getFavHomeScreenCategory().addAll(newsFavCategoryName);

        Collections.reverse(medicalFavTopicUrl);
        Collections.reverse(videoFavTopicUrl);
        Collections.reverse(calculatorsFavTopicUrl);
        Collections.reverse(resourceFavTopicUrl);
        Collections.reverse(newsFavTopicUrl);
        getFavHomeScreenUrl().addAll(medicalFavTopicUrl);
        getFavHomeScreenUrl().addAll(videoFavTopicUrl);
        getFavHomeScreenUrl().addAll(calculatorsFavTopicUrl);
        getFavHomeScreenUrl().addAll(resourceFavTopicUrl);
        getFavHomeScreenUrl().addAll(newsFavTopicUrl);

        Collections.reverse(medicalFavType);
        Collections.reverse(videoFavType);
        Collections.reverse(calculatorsFavType);
        Collections.reverse(resourceFavType);
        Collections.reverse(newsFavType);
        getFavHomeScreenType().addAll(medicalFavType);
        getFavHomeScreenType().addAll(videoFavType);
        getFavHomeScreenType().addAll(calculatorsFavType);
        getFavHomeScreenType().addAll(resourceFavType);
        getFavHomeScreenType().addAll(newsFavType);

        setFavHomeScreenTopics(getFavHomeScreenTopics());
        setFavHomeScreenSection(getFavHomeScreenSection());
        setFavHomeScreenCategory(getFavHomeScreenCategory());
        setFavHomeScreenUrl(getFavHomeScreenUrl());
        setFavHomeScreenType(getFavHomeScreenType());

        // Slots are loaded after the lists, and the fragment uses their names to remove the other
        // slots' entries.
        setFavorite1((Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class));
        setFavorite2((Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class));
        setFavorite3((Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class));
    }
}
