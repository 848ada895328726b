package com.mivonia.veterinary.ui.medicaltopics;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.constants.AnalyticsConstants;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.RecentTopic;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Reads one topic: its page <content folder>/<topicId>.html in a WebView, at the anchor when one
 * is given. Openers give the topic's id, its name or both; what is missing is looked up in the
 * search table. Every topic shown is recorded as a recent topic. The toolbar title is the topic's
 * breadcrumb (a tap offers its section and chapter), the right-hand drawer holds its contents,
 * and the bottom bar goes back, forward, to About, and toggles the topic favourite.
 */
public class TopicsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The four parallel lists of the topic favourites: name, url (the topic id), section and
     * chapter.
     */
    private static final String[] FAVORITE_KEYS = {"medicalTopicName_fav", "medicalTopicUrl_fav",
            "medicalSectionName_fav", "medicalChapterName_fav"};
    private static final String ABOUT = "AboutHomeFragment";
    /**
     * The screens the stored "Home" value names and their titles, as the chapters screen gives
     * them back on detach.
     */
    private static final String[] HOME_SCREENS = {"Videos", "Resources", "Settings", "News", "Favorites",
            "Calculator", "MedicalTopics", "About", "AppsList", "FAQ", "SyncNow"};
    private static final int[] HOME_TITLES = {R.string.videos, R.string.resources, R.string.settings, R.string.news,
            R.string.favourites, R.string.clinical_calculators, R.string.medical_topics,
            R.string.about_the_merck_manuals, R.string.related_apps, R.string.faq, R.string.sync_now};

    /**
     * The topic screen on top, for the contents drawer's tabs.
     */
    private static TopicsFragment instance;

    private WebView mTopicsWebView;
    private ImageView mTopicsIvBmNext, mTopicsIvBmPrevious, mTopicsIvLcAbout, mTopicsIvBmFav;
    private TextView mTopicsTitle;
    private StorageUtil mTopicsStore;
    private String mTopicsParentTitle = "";
    private String mTopicsName = "", mTopicsId = "", mTopicsSectionName, mTopicsSectionId, mTopicsChapterName;
    private String mTopicsNxtFrag = "";

    public static TopicsFragment getInstance() {
        return instance;
    }

    public WebView getmTopicsWebView() {
        return mTopicsWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        instance = this;
        mTopicsStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mTopicsWebView = view.findViewById(R.id.wvTopics);
        mTopicsIvBmNext = view.findViewById(R.id.mIvBmbNext);
        mTopicsIvBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mTopicsIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        mTopicsIvBmFav = view.findViewById(R.id.mIvBmbFavorite);
        mTopicsIvBmNext.setOnClickListener(this);
        mTopicsIvBmPrevious.setOnClickListener(this);
        mTopicsIvLcAbout.setOnClickListener(this);
        mTopicsIvBmFav.setOnClickListener(this);

        mTopicsWebView.getSettings().setAllowFileAccess(true);
        mTopicsWebView.getSettings().setJavaScriptEnabled(true);
        mTopicsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showNext();
            }
        });

        Bundle arguments = getArguments();
        mTopicsSectionName = arguments.getString("sectionName");
        mTopicsSectionId = arguments.getString("sectionId");
        mTopicsChapterName = arguments.getString("chapterName");
        showTopic(arguments.getString("topicName"), arguments.getString("topicId"),
                arguments.getString("searchSubTopicAnchor"));
        return view;
    }

    /**
     * Shows another topic in this screen (a topic tapped in the contents drawer).
     */
    public void setValues(String topicTitle, String topicId) {
        showTopic(topicTitle, topicId, null);
        createBreadCrumb();
    }

    /**
     * Resolves the topic, loads its page and records it as the latest recent topic. A topic id
     * may carry the page's file name and an anchor, as table links give it ("T1.html#tbl1").
     */
    private void showTopic(String topicName, String topicId, String anchor) {
        if (topicId != null && topicId.contains("#")) {
            anchor = topicId.substring(topicId.indexOf('#') + 1);
            topicId = topicId.substring(0, topicId.indexOf('#'));
        }
        if (topicId != null) {
            topicId = topicId.replace(".html", "");
        }
        DbHelper dbHelper = new DbHelper(getActivity());
        DbData data = new DbData();
        try {
            data = isEmpty(topicId) ? dbHelper.getSingleData(topicName) : dbHelper.getSingleDataWithTopicID(topicId);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        mTopicsId = isEmpty(topicId) ? valueOf(data.getTopicId()) : topicId;
        mTopicsName = isEmpty(topicName) ? valueOf(data.getTopicName()) : topicName;
        if (data.getSectionId() != null) {
            mTopicsSectionId = data.getSectionId();
            mTopicsSectionName = data.getSectionName();
            mTopicsChapterName = data.getChapterName();
        }

        File page = new File(new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER),
                mTopicsId + ".html");
        mTopicsWebView.loadUrl("file://" + page.getAbsolutePath() + (isEmpty(anchor) ? "" : "#" + anchor));
        showFavorite();

        RecentTopic recentTopic = new RecentTopic();
        recentTopic.setTopicName(mTopicsName);
        recentTopic.setTopicID(mTopicsId);
        recentTopic.setSectionName(mTopicsSectionName);
        recentTopic.setChapterName(mTopicsChapterName);
        dbHelper.insertIntoRecentTopic(recentTopic);
        AnalyticsUtils.getInstance().postEvents(getActivity(), AnalyticsConstants.EVENT_MEDICAL_TOPIC_VIEW,
                AnalyticsUtils.getInstance().getTitle(mTopicsName), "", mTopicsId);
    }

    /**
     * Called whenever this topic comes on top: the toolbar shows the topic's title, a tap on it
     * offers the section and chapter, and the right-hand drawer gets this topic's contents.
     */
    public void createBreadCrumb() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        instance = this;
        mTopicsTitle = activity.findViewById(R.id.toolbartext);
        mTopicsTitle.setText(Html.fromHtml(mTopicsName));
        AccessibilityUtils.setAccessibilityForTextView(mTopicsTitle);
        mTopicsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBreadCrumb(v);
            }
        });
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).setTopicContents(mTopicsName, mTopicsId);
        }
    }

    /**
     * Item 1 opens the section's chapters, item 2 the same list with the topic's chapter open.
     */
    private void showBreadCrumb(View anchor) {
        if (isEmpty(mTopicsSectionId)) {
            return;
        }
        PopupMenu breadCrumb = new PopupMenu(getActivity(), anchor);
        breadCrumb.getMenu().add(0, 1, 0, Html.fromHtml(valueOf(mTopicsSectionName)));
        if (!isEmpty(mTopicsChapterName)) {
            breadCrumb.getMenu().add(0, 2, 1, Html.fromHtml(mTopicsChapterName));
        }
        breadCrumb.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                bundle.putString("chapterListResponse", mTopicsSectionId);
                bundle.putString("sectionName", mTopicsSectionName);
                if (item.getItemId() == 2) {
                    bundle.putString("chapterName", mTopicsChapterName);
                }
                ChaptersFragment chaptersFragment = new ChaptersFragment();
                chaptersFragment.setArguments(bundle);
                addFragment(chaptersFragment, "ChapterFragment", "chapterFragment");
                return true;
            }
        });
        breadCrumb.show();
    }

    /**
     * Back within the page history first, then off the back stack; with an empty back stack (a
     * topic opened from search) the activity finishes.
     */
    public void internalBackpress() {
        if (mTopicsWebView.canGoBack()) {
            mTopicsWebView.goBack();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mTopicsIvBmPrevious) {
            getActivity().onBackPressed();
        } else if (view == mTopicsIvBmNext) {
            if (mTopicsWebView.canGoForward()) {
                mTopicsWebView.goForward();
            } else if (ABOUT.equals(mTopicsNxtFrag)) {
                openAbout();
            }
        } else if (view == mTopicsIvLcAbout) {
            openAbout();
            mTopicsNxtFrag = ABOUT;
            showNext();
        } else if (view == mTopicsIvBmFav) {
            toggleFavorite();
        }
    }

    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", mTopicsNxtFrag);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        addFragment(aboutHomeFragment, ABOUT, "topicFragment");
    }

    private void showNext() {
        mTopicsIvBmNext.setVisibility(mTopicsWebView.canGoForward() || ABOUT.equals(mTopicsNxtFrag)
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void showFavorite() {
        mTopicsIvBmFav.setImageResource(mTopicsStore.getListString(FAVORITE_KEYS[0]).contains(mTopicsName)
                ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
    }

    /**
     * Adds the topic to the favourites, or removes it from them, from the favourite shortcuts
     * (one fewer pinned when it was pinned) and from the home favourite slots.
     */
    private void toggleFavorite() {
        int index = mTopicsStore.getListString(FAVORITE_KEYS[0]).indexOf(mTopicsName);
        if (index == -1) {
            String[] values = {mTopicsName, mTopicsId, mTopicsSectionName, mTopicsChapterName};
            for (int i = 0; i < FAVORITE_KEYS.length; i++) {
                List<String> list = mTopicsStore.getListString(FAVORITE_KEYS[i]);
                list.add(valueOf(values[i]));
                mTopicsStore.putListString(FAVORITE_KEYS[i], list);
            }
        } else {
            removeAt(FAVORITE_KEYS, index);
            mTopicsStore.removeFromHomeAndShortcuts(mTopicsName);
        }
        showFavorite();
    }

    private void removeAt(String[] keys, int index) {
        for (String key : keys) {
            List<String> list = mTopicsStore.getListString(key);
            if (index < list.size()) {
                list.remove(index);
                mTopicsStore.putListString(key, list);
            }
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Keeps the toolbar title of the screen underneath, to give it back on detach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mTopicsParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDestroyView() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    /**
     * Takes the breadcrumb off the toolbar title and gives it the title of the screen the stored
     * "Home" value names, else the title kept on attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mTopicsTitle != null) {
            mTopicsTitle.setOnClickListener(null);
            int home = Arrays.asList(HOME_SCREENS).indexOf(mTopicsStore.getString("Home"));
            if (home >= 0) {
                mTopicsTitle.setText(HOME_TITLES[home]);
            } else {
                mTopicsTitle.setText(mTopicsParentTitle);
            }
            AccessibilityUtils.setAccessibilityForTextView(mTopicsTitle);
        }
    }
}
