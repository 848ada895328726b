/*
 * Shows the user's saved shortcuts as RecyclerView rows built from four parallel string lists
 * (topic name, URL, section, chapter). The lists are persisted in StorageUtil under fixed keys,
 * and the same index in each describes one row. The stored "pinnedCount" marks how many leading
 * rows are pinned: pinning moves a row to the top, unpinning moves it to the end, and drag
 * reordering works only inside the pinned block. Tapping a row picks a detail fragment from its
 * chapter string, adds it over the container, and records the bundle as the favorites screen's
 * next bundle. A swipe asks for confirmation before the row is removed from all four lists and
 * from any matching favorite slot.
 */
package com.mivonia.veterinary.ui.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.favorites.FavoritesFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.helper.OnStartDragListener;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.news.NewsDetail;
import com.mivonia.veterinary.ui.resources.LabValuesDetailFragment;
import com.mivonia.veterinary.ui.resources.QuizzesQuestionFragment;
import com.mivonia.veterinary.ui.resources.Resource3DModelDetail;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can drive onItemMove and onItemDismiss.
 * Every mutation here writes all four lists back to the store, so a new adapter built from the
 * same store shows the same order.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Parallel row data: index i in all four lists describes the same shortcut. Every reorder,
     * removal or insert must be applied identically to all four, or rows will show fields from
     * different shortcuts.
     */
    private List<String> shortcut_TopicList;
    private List<String> shortcut_UrlList;
    private List<String> shortcut_SectionList;
    private List<String> shortcut_ChapterList;
    /**
     * Asked to begin a drag when a pinned row is pressed; the touch listener in onBindViewHolder
     * is the only place that calls it.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Activity used for string and color resources, for the confirmation dialog, and for its
     * fragment manager, which hosts every detail screen opened from a row.
     */
    private Activity mContext;
    /**
     * Scratch position shared by all listeners. Each listener overwrites it from
     * getAdapterPosition before using it, so its value only matters inside the current callback.
     */
    private int pos;
    /**
     * Store holding the four lists, pinnedCount, the navigation flags and the three favorite
     * slots. Callbacks read pinnedCount from it fresh each time rather than caching it.
     */
    private StorageUtil mStore;
    /**
     * Owning favorites screen, used only to hide its next arrow when the recorded next bundle
     * points at a deleted shortcut.
     */
    private FavoritesFragment favFragm;

    /**
     * Reads the four lists once from their store keys. Later callbacks mutate or replace these
     * fields and write them back. The lists are expected to have equal length for binding and row
     * count to agree.
     */
    public RecyclerListAdapter(Activity context, OnStartDragListener dragListener, FavoritesFragment favFrag) {
        mContext = context;
        mDragStartListener = dragListener;
        mStore = StorageUtil.getInstance(mContext.getApplicationContext());
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        favFragm = favFrag;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view to its parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcuts_item_row, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Fills the texts and pin state for a row, then attaches three listeners. The listeners look
     * up the row's current position at event time instead of capturing the bound position, because
     * pinning, dragging and removal move rows without every holder being rebound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        // A failure while filling the row, such as an index past the end of a shorter list, is
        // logged. The row then keeps whatever its recycled views last showed, and the listeners
        // below are still attached.
        try {

            String sectionName;
            // Topic names may carry HTML markup, so they are rendered through Html.fromHtml rather
            // than set as plain text.
            holder.textView1.setText(Html.fromHtml(shortcut_TopicList.get(position)));
            holder.textView2.setText(shortcut_SectionList.get(position));
            String chapter = shortcut_ChapterList.get(position);
            // Chapters holding both "Audio" and a slash show only the text before the first slash;
            // for example "Audio/Heart" shows "Audio". Any other chapter, including one with a
            // slash but no "Audio", is shown whole.
            if (chapter.contains("Audio") && chapter.contains("/")) {
                sectionName = chapter.substring(0, chapter.indexOf('/'));
            } else {
                sectionName = chapter;
            }
            holder.textView3.setText(sectionName);
            // The fourth text is the separator drawn between section and chapter.
            holder.textView4.setText("-");
            // A row whose section is the videos label hides its chapter and hyphen.
            int chapterVisibility = shortcut_SectionList.get(position).equals(mContext.getString(R.string.videos)) ? View.GONE : View.VISIBLE;
            holder.textView3.setVisibility(chapterVisibility);
            holder.textView4.setVisibility(chapterVisibility);

            // Rows with an index below pinnedCount form the pinned block. With pinnedCount 2, rows
            // 0 and 1 get the active pin and green topic text, and row 2 gets the inactive pin.
            // Both branches set the icon and color because holders are recycled between pinned and
            // unpinned rows.
            if (position < mStore.getInt("pinnedCount")) {
                holder.pinIcon.setImageResource(R.drawable.pin_active);
                holder.textView1.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                holder.textView1.setTextColor(Color.parseColor("#727577"));
            }

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // Opens the shortcut's content by comparing its chapter string against labels in a fixed
        // order; the first match wins. Each branch sets the same three navigation flags in the
        // store, then adds its fragment to container_fragment on the "favorites" back stack, so
        // back returns to this list.
        holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Position is taken at click time, since the row may have moved after it was
                    // bound.
                    pos = holder.getAdapterPosition();
                    // Rereads the URL and topic lists from the store and replaces the fields, so
                    // the lookups below use the persisted order.
                    shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
                    shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
                    String topicURL = shortcut_UrlList.get(pos);
                    Bundle bundle = new Bundle();
                    // Figures and images share one image detail screen; the "Clicked" value set
                    // below tells that screen which of the two opened it.
                    if(shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.figures)) || shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.images))){
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        // The URL is passed as a serializable under "mediaResponse", along with
                        // the display name and the chapter as "type".
                        bundle.putSerializable("mediaResponse", topicURL);
                        bundle.putString("figure_name", shortcut_TopicList.get(pos));
                        bundle.putString("type",shortcut_ChapterList.get(pos));
                        if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.images))) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.figures))) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                        resourceImageDetail.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, resourceImageDetail)
                                .addToBackStack("favorites").commit();

                    }
                    else if(shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.videos))){
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        String url = shortcut_UrlList.get(pos);
                        // Video uses a fresh bundle, so the bundle recorded as next bundle at the
                        // end of this listener is this one, not the one created above.
                        bundle = new Bundle();
                        bundle.putString("mVideoURL", url);
                        bundle.putString("path", url);
                        bundle.putString("videoResponse", shortcut_TopicList.get(pos));
                        bundle.putString("topicvideos", "");
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        videoPlayFragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favorites").commit();
                    }
                    else if(shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.tables))){
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        // The table's URL is passed twice, under both "topicId" and "url".
                        String path = shortcut_UrlList.get(pos);
                        ResourceTableDetail resourceTableDetail = new ResourceTableDetail();
                        bundle.putString("mediaResponse", shortcut_TopicList.get(pos));
                        bundle.putString("topicId", path);
                        bundle.putString("url", path);
                        resourceTableDetail.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, resourceTableDetail)
                                .addToBackStack("favorites").commit();
                    }
                    else if(shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.clinical_calculators))){
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        // The calculator screen gets the stored URL and the topic name as its
                        // title arguments.
                        bundle.putString("calculatorUrl", shortcut_UrlList.get(pos));
                        bundle.putString("TopicName", shortcut_TopicList.get(pos));
                        CalculatorWebViewFragment webViewFragment = new CalculatorWebViewFragment();
                        webViewFragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, webViewFragment).addToBackStack("favorites").commit();
                    }
                    else if(shortcut_ChapterList.get(pos).equals("LabTests")){
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        ResourceLabTestDetailFragment detailFragment = new ResourceLabTestDetailFragment();
                        bundle.putString("calculatorUrl", topicURL);
                        bundle.putString("TopicName", shortcut_TopicList.get(pos));
                        detailFragment.setArguments(bundle);
                        // A commit failure for this screen is printed and swallowed, so the
                        // next-bundle recording after the branches still runs.
                        try {
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, detailFragment).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (shortcut_ChapterList.get(pos).equals("3D Models")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        Resource3DModelDetail model = new Resource3DModelDetail();
                        bundle.putString("3DModelResponse", topicURL);
                        bundle.putString("3DModel_name", shortcut_TopicList.get(pos));
                        model.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, model).addToBackStack("favorites").commit();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.labvalues))) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        bundle.putString("labValuesResponse", topicURL);
                        bundle.putString("lab_name", shortcut_TopicList.get(pos));
                        labValuesDetailFragment.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, labValuesDetailFragment).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }
                    else if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.quizzes)) || shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.casestudies))) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        bundle.putString("quiz_res", topicURL);
                        bundle.putString("quiz_name", shortcut_TopicList.get(pos));
                        quizzesQuestionFragment.setArguments(bundle);
                        // Added with a tag, which lets the quiz screen be found later through
                        // findFragmentByTag.
                        mContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                    } else if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.news_commentary))) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        // News uses a fresh bundle holding only the URL and name as serializables.
                        NewsDetail newsDetail = new NewsDetail();
                        bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", topicURL);
                        bundle.putSerializable("mediaName", shortcut_TopicList.get(pos));
                        newsDetail.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, newsDetail)
                                .addToBackStack("favorites").commit();

                    } else if (!shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.abbreviations))) {
                        if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.glossary))) {
                            mStore.setString("HomeRecycleFav", "Favorites");
                            mStore.setString("HomeFav", "HomeFav");
                            mStore.setString("Home","HomePage");
                            // The glossary opens a local HTML page in a folder under the app files
                            // directory, with sharing turned off.
                            File file = new File(ProfessionalApplication.getFilesDirectory(),
                                    "MSDVetProfessionalVersion");
                            file = new File(file.getAbsolutePath(), "glossary.html");
                            String path = file.getAbsolutePath();
                            bundle.putBoolean("isshareIconEnable", false);
                            bundle.putString("parent", mContext.getString(R.string.glossary));
                            bundle.putString("commonUrl", path);
                            CommonWebView fragment = new CommonWebView();
                            fragment.setArguments(bundle);
                            try {
                                mContext.getFragmentManager()
                                        .beginTransaction()
                                        .addToBackStack("favorites")
                                        .add(R.id.container_fragment, fragment, "GlosseryFragment")
                                        .commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else {
                            // The reference guide uses the same local-page pattern with its own
                            // file and tag.
                            if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.refernce_guide))) {
                                mStore.setString("HomeRecycleFav", "Favorites");
                                mStore.setString("HomeFav", "HomeFav");
                                mStore.setString("Home","HomePage");
                                File file = new File(ProfessionalApplication.getFilesDirectory(),
                                        "MSDVetProfessionalVersion");
                                file = new File(file.getAbsolutePath(),
                                        "referenceguides.html");
                                String path = file.getAbsolutePath();
                                bundle.putBoolean("isshareIconEnable", false);
                                bundle.putString("parent",
                                        mContext.getString(R.string.refernce_guide));
                                bundle.putString("commonUrl", path);
                                CommonWebView fragment = new CommonWebView();
                                fragment.setArguments(bundle);
                                try {
                                    mContext.getFragmentManager()
                                            .beginTransaction()
                                            .addToBackStack("favorites")
                                            .add(R.id.container_fragment, fragment, "ReferenceGuideFragment")
                                            .commit();
                                } catch (Exception e) {
                                    Log.w("EXCEPTION", e);
                                }
                            } else {
                                // Audio is matched with contains rather than equals, so chapters
                                // in the "label/subtitle" form also reach this branch.
                                if (shortcut_ChapterList.get(pos).contains(mContext.getString(R.string.audio))) {
                                    mStore.setString("HomeRecycleFav", "Favorites");
                                    mStore.setString("HomeFav", "HomeFav");
                                    mStore.setString("Home","HomePage");
                                    try {
                                        // bundle1 is the bundle recorded below, so the forward
                                        // arrow reopens the audio entry with these arguments.
                                        Bundle bundle1 = bundle;
                                        bundle1.putString("audioName", shortcut_TopicList.get(pos));
                                        bundle1.putString("audioPath", shortcut_UrlList.get(pos));
                                        String subTitle = shortcut_ChapterList.get(pos);
                                        // The subtitle is the text after the first slash;
                                        // "Audio/Heart" becomes "Heart". A chapter without a slash
                                        // is passed whole as the description.
                                        if (subTitle.contains("/")) {
                                            subTitle = subTitle.substring(subTitle.indexOf('/') + 1, subTitle.length());
                                        }
                                        bundle1.putString("description", subTitle);
                                        ResourceAudioDetailFragment fragment = new ResourceAudioDetailFragment();
                                        fragment.setArguments(bundle1);
                                        mContext.getFragmentManager()
                                                .beginTransaction()
                                                .addToBackStack("favorites")
                                                .add(R.id.container_fragment, fragment)
                                                .commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else {
                                    // The conversion table is a local page like the glossary, but
                                    // it is opened with sharing enabled.
                                    if (shortcut_ChapterList.get(pos).equals(mContext.getString(R.string.conversion))) {
                                        mStore.setString("HomeRecycleFav", "Favorites");
                                        mStore.setString("HomeFav", "HomeFav");
                                        mStore.setString("Home","HomePage");
                                        File file = new File(ProfessionalApplication.getFilesDirectory(),
                                                "MSDVetProfessionalVersion");
                                        file = new File(file.getAbsolutePath(), "ctable.html");
                                        String path = file.getAbsolutePath();
                                        bundle.putBoolean("isshareIconEnable", true);
                                        bundle.putString("parent", mContext.getString(R.string.conversion));
                                        bundle.putString("commonUrl", path);
                                        CommonWebView fragment = new CommonWebView();
                                        fragment.setArguments(bundle);
                                        try {
                                            mContext.getFragmentManager()
                                                    .beginTransaction()
                                                    .addToBackStack("favorites")
                                                    .add(R.id.container_fragment, fragment)
                                                    .commit();
                                        } catch (Exception e) {
                                            Log.w("EXCEPTION", e);
                                        }
                                    } else {
                                        // Fallback: any chapter not matched above opens the topic
                                        // screen. Only the topic name is passed, in a fresh
                                        // bundle; the stored URL is not used.
                                        mStore.setString("HomeRecycleFav", "Favorites");
                                        mStore.setString("HomeFav", "HomeFav");
                                        mStore.setString("Home","HomePage");
                                        TopicsFragment topicsFragment = new TopicsFragment();
                                        bundle = new Bundle();
                                        bundle.putString("topicName", shortcut_TopicList.get(pos));
                                        topicsFragment.setArguments(bundle);
                                        try {
                                            mContext.getFragmentManager()
                                                    .beginTransaction()
                                                    .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                                    .addToBackStack("favorites").commit();
                                        } catch (Exception e) {
                                            Log.w("EXCEPTION", e);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home","HomePage");
                        File file = new File(ProfessionalApplication.getFilesDirectory(),
                                "MSDVetProfessionalVersion");
                        file = new File(file.getAbsolutePath(), "abbreviations.html");
                        String path = file.getAbsolutePath();
                        bundle.putBoolean("isshareIconEnable", false);
                        bundle.putString("parent", mContext.getString(R.string.abbreviations));
                        bundle.putString("commonUrl", path);
                        CommonWebView fragment = new CommonWebView();
                        fragment.setArguments(bundle);
                        try {
                            mContext.getFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("favorites")
                                    .add(R.id.container_fragment, fragment, "AbbrevationsFragment")
                                    .commit();
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }

                    // After the fragment is added, the chapter is stored under "fragmentName" in
                    // the same bundle object, and that bundle is recorded as the favorites
                    // screen's next bundle. onItemDismiss later compares this name with a deleted
                    // row's chapter or section.
                    bundle.putSerializable("fragmentName", shortcut_ChapterList.get(pos));
                    FavoritesFragment.setNextBundle(bundle);

                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        });

        // Starts a drag only for pinned rows and only on the initial press. Returning false leaves
        // the event unconsumed, so the row's click handling still receives it.
        holder.mLlShortCuts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                pos = holder.getAdapterPosition();
                int pinnedCount = mStore.getInt("pinnedCount");
                if(pos < pinnedCount){
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN){
                        mDragStartListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });

        // Toggles the pin. A row at or past pinnedCount gets pinned; a row before it gets
        // unpinned. Both paths rewrite all four stored lists and the stored count, then refresh
        // the list.
        holder.pinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    pos = holder.getAdapterPosition();
                    // NO_POSITION means the holder is not currently tied to an adapter row, so the
                    // tap is ignored.
                    if (pos == RecyclerView.NO_POSITION) return;
                    int pinnedCount = mStore.getInt("pinnedCount");
                    // pos + 1 > pinnedCount is the same as pos >= pinnedCount, meaning the row is
                    // not pinned yet.
                    if(pos + 1 > pinnedCount) {
                        // pin: move the item to the top of every list
                        if (pos >= 0) {
                            // The new count is stored before the lists, so both are in the store
                            // before the notify calls below rebind rows.
                            mStore.setInt("pinnedCount", pinnedCount + 1);
                            // Lists.partition splits the list into chunks of pos + 1 items. With
                            // five rows [A,B,C,D,E] and pos 2, the chunks are [A,B,C] and [D,E];
                            // rotating the first gives [C,A,B], and the stored result is
                            // [C,A,B,D,E]. The tapped row lands at index 0, above rows pinned
                            // earlier.
                            List<List<String>> partition1 = Lists.partition(shortcut_UrlList, pos + 1);
                            List<String> unPinitems = new ArrayList<>();
                            // Guava partition chunks are views of the source list, so this
                            // rotation also reorders the field's own list in place. The field then
                            // matches what is written to the store.
                            Collections.rotate(partition1.get(0), 1);
                            unPinitems.addAll(partition1.get(0));
                            // When pos is the last index, partition yields a single chunk and
                            // get(1) would throw, so the second chunk is only added when it
                            // exists.
                            if(pos + 1 != shortcut_UrlList.size())    //skip when pos is the last index
                                unPinitems.addAll(partition1.get(1));
                            mStore.putListString("medicalTopicUrl_shortcuts", unPinitems);
                            unPinitems.clear();

                            List<List<String>> partition2 = Lists.partition(shortcut_TopicList, pos + 1);
                            List<String> unPinitems2 = new ArrayList<>();
                            Collections.rotate(partition2.get(0),1);
                            unPinitems2.addAll(partition2.get(0));
                            // Every list's check compares against the URL list's size, so it
                            // relies on all four lists having equal length.
                            if(partition2.size() > 1 && pos + 1 != shortcut_UrlList.size())   //skip when pos is the last index
                                unPinitems2.addAll(partition2.get(1));
                            mStore.putListString("medicalTopicName_shortcuts", unPinitems2);
                            unPinitems2.clear();

                            List<List<String>> partition3 = Lists.partition(shortcut_SectionList, pos + 1);
                            List<String> unPinitems3 = new ArrayList<>();
                            Collections.rotate(partition3.get(0),1);
                            unPinitems3.addAll(partition3.get(0));
                            if(pos + 1 != shortcut_UrlList.size())    //skip when pos is the last index
                                unPinitems3.addAll(partition3.get(1));
                            mStore.putListString("medicalSectionName_shortcuts", unPinitems3);
                            unPinitems3.clear();

                            List<List<String>> partition4 = Lists.partition(shortcut_ChapterList, pos + 1);
                            List<String> unPinitems4 = new ArrayList<>();
                            Collections.rotate(partition4.get(0), 1);
                            unPinitems4.addAll(partition4.get(0));
                            if(pos + 1 != shortcut_UrlList.size())    //skip when pos is the last index
                                unPinitems4.addAll(partition4.get(1));
                            mStore.putListString("medicalChapterName_shortcuts", unPinitems4);
                            unPinitems4.clear();

                            // A full refresh rebinds pin icons and colors for every row after the
                            // stored order and count changed.
                            notifyDataSetChanged();
                            notifyItemMoved(pos, 0);
                            // The tapped holder is switched to the pinned look directly.
                            holder.pinIcon.setImageResource(R.drawable.pin_active);
                            holder.textView1.setTextColor(mContext.getResources().getColor(R.color.green));
                        }
                    }else{
                        // unpin: move the item to the end of every list
                        mStore.setInt("pinnedCount", pinnedCount - 1);
                        // Rows 0..pos-1 stay put; rotating the subList from pos by -1 moves the
                        // tapped row to the end. With [A,B,C,D,E] and pos 1, the kept part is [A],
                        // the rest becomes [C,D,E,B], and the result is [A,C,D,E,B]. Each field is
                        // then replaced by the new copy.
                        List<String> pinedItems,unPinedItems;
                        if(pos > 0) {
                            pinedItems = shortcut_UrlList.subList(0, pos);
                            // The end index for all four subLists is taken from the chapter list's
                            // size.
                            unPinedItems = shortcut_UrlList.subList(pos, shortcut_ChapterList.size());
                            List<String> newList1 = new ArrayList<>();
                            Collections.rotate(unPinedItems, -1);
                            newList1.addAll(pinedItems);
                            newList1.addAll(unPinedItems);
                            shortcut_UrlList = newList1;
                            mStore.putListString("medicalTopicUrl_shortcuts", newList1);

                            pinedItems = shortcut_TopicList.subList(0, pos);
                            unPinedItems = shortcut_TopicList.subList(pos, shortcut_ChapterList.size());
                            List<String> newList2 = new ArrayList<>();
                            Collections.rotate(unPinedItems, -1);
                            newList2.addAll(pinedItems);
                            newList2.addAll(unPinedItems);
                            shortcut_TopicList = newList2;
                            mStore.putListString("medicalTopicName_shortcuts", newList2);

                            pinedItems = shortcut_SectionList.subList(0, pos);
                            unPinedItems = shortcut_SectionList.subList(pos, shortcut_ChapterList.size());
                            List<String> newList3 = new ArrayList<>();
                            Collections.rotate(unPinedItems, -1);
                            newList3.addAll(pinedItems);
                            newList3.addAll(unPinedItems);
                            shortcut_SectionList = newList3;
                            mStore.putListString("medicalSectionName_shortcuts", newList3);

                            pinedItems = shortcut_ChapterList.subList(0, pos);
                            unPinedItems = shortcut_ChapterList.subList(pos, shortcut_ChapterList.size());
                            List<String> newList4 = new ArrayList<>();
                            Collections.rotate(unPinedItems, -1);
                            newList4.addAll(pinedItems);
                            newList4.addAll(unPinedItems);
                            shortcut_ChapterList = newList4;
                            mStore.putListString("medicalChapterName_shortcuts", newList4);
                        }else{
                            // With pos 0, rotating each whole list by -1 moves the first row to
                            // the end in place. For example, [A,B,C] becomes [B,C,A], and the
                            // fields keep their list objects.
                            Collections.rotate(shortcut_UrlList, -1);
                            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                            Collections.rotate(shortcut_TopicList, -1);
                            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                            Collections.rotate(shortcut_SectionList, -1);
                            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                            Collections.rotate(shortcut_ChapterList, -1);
                            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);

                        }

                        notifyDataSetChanged();
                        // The unpinned row's new index is the last one, size - 1.
                        notifyItemMoved(pos, shortcut_TopicList.size()-1);
                        holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                        holder.textView1.setTextColor(Color.parseColor("#727577"));
                    }
                }catch (Exception e){Log.w("EXCEPTION", e);}
            }
        });
    }

    /**
     * Runs after a swipe, when the row has already left the screen. The row comes back only
     * through a rebind, which is why "No" calls notifyDataSetChanged. The swipe-time position is
     * used unchanged when "Yes" is pressed.
     */
    @Override
    public void onItemDismiss(final int position) {

        // Not cancelable, so the dialog closes only through its two buttons, and each of them
        // refreshes the list.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteShortcut)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Drops the recorded next bundle and hides the next arrow when its
                            // name equals the deleted row's chapter or section. Because the match
                            // is by name, a bundle recorded from another row with the same chapter
                            // is dropped too.
                            if (FavoritesFragment.getNextBundle() != null
                                    && FavoritesFragment.getNextBundle().containsKey("fragmentName")) {
                                String fragName = FavoritesFragment.getNextBundle().getString("fragmentName");
                                if (fragName != null && (fragName.equals(shortcut_ChapterList.get(position))
                                        || fragName.equals(shortcut_SectionList.get(position)))) {
                                    FavoritesFragment.setNextBundle(null);
                                    favFragm.getIvBmNext().setVisibility(View.GONE);
                                }
                            }
                            // Keeps the pinned block consistent. With pinnedCount 3, deleting row
                            // 1 lowers it to 2, while deleting row 3 leaves it at 3.
                            int pinnedCount = mStore.getInt("pinnedCount");
                            if(pinnedCount > position)
                                mStore.setInt("pinnedCount", pinnedCount-1);

                            // Any of the three favorite slots whose name equals the swiped topic
                            // is emptied in the store.
                            Favorite1Items favorite1 = (Favorite1Items)mStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items favorite2 = (Favorite1Items)mStore.getObject("Favorite2", Favorite1Items.class);
                            Favorite1Items favorite3 = (Favorite1Items)mStore.getObject("Favorite3", Favorite1Items.class);
                            if(favorite1.getName() != null && (favorite1.getName().equals(shortcut_TopicList.get(position)))){
                                mStore.putObject("Favorite1", null);
                            }
                            if(favorite2.getName() != null && favorite2.getName().equals(shortcut_TopicList.get(position))){
                                mStore.putObject("Favorite2", null);
                            }
                            if(favorite3.getName() != null && favorite3.getName().equals(shortcut_TopicList.get(position))){
                                mStore.putObject("Favorite3", null);
                            }

                            // The same index is removed from all four lists before any of them is
                            // persisted, so the stored lists stay parallel.
                            shortcut_TopicList.remove(position);
                            shortcut_UrlList.remove(position);
                            shortcut_SectionList.remove(position);
                            shortcut_ChapterList.remove(position);
                            mStore.putListString("medicalTopicUrl_shortcuts",shortcut_UrlList);
                            mStore.putListString("medicalTopicName_shortcuts",shortcut_TopicList);
                            mStore.putListString("medicalSectionName_shortcuts",shortcut_SectionList);
                            mStore.putListString("medicalChapterName_shortcuts",shortcut_ChapterList);
                            notifyItemRemoved(position);

                        } catch (Exception e) {
                            // A failure here is logged, and the lists may be only partly updated.
                            // The refresh and dismiss below still run.
                            Log.w("EXCEPTION", e);
                        }
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Swaps a row only when both ends lie inside the pinned block. With pinnedCount 2, a move from
     * 0 to 1 swaps all four lists and persists them, while 1 to 2 changes nothing. It returns true
     * even when nothing moved.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            int pinnedCount = mStore.getInt("pinnedCount");
            if(fromPosition <pinnedCount && toPosition < pinnedCount) {
                Collections.swap(shortcut_TopicList, fromPosition, toPosition);
                Collections.swap(shortcut_UrlList, fromPosition, toPosition);
                Collections.swap(shortcut_SectionList, fromPosition, toPosition);
                Collections.swap(shortcut_ChapterList, fromPosition, toPosition);
                mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);

                notifyItemMoved(fromPosition, toPosition);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the topic list alone, and the other three lists are indexed
        // with the same positions.
        return shortcut_TopicList.size();
    }

    /**
     * Caches the row's views by id once per inflated row. All listeners are attached in
     * onBindViewHolder, because they depend on the adapter's lists and store.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        /**
         * textView1 to textView4 are filled with topic name, section, chapter and separator
         * respectively in onBindViewHolder.
         */
        final TextView textView1;
        final TextView textView2;
        final TextView textView3;
        final TextView textView4;
        final ImageView pinIcon;
        final ImageView favorite_icon;
        /**
         * mLlShortCuts takes the touch that starts a drag, and mLlTopic takes the tap that opens
         * the shortcut's content.
         */
        public final LinearLayout mLlShortCuts;
        public final LinearLayout mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
            textView1 = itemView.findViewById(R.id.mFavoriteTopicName);
            textView2 = itemView.findViewById(R.id.mFavouriteSectionName);
            textView3 = itemView.findViewById(R.id.mFavouriteChapterName);
            textView4 = itemView.findViewById(R.id.mFavoriteHiphan);
            pinIcon = itemView.findViewById(R.id.mpin);
            favorite_icon = itemView.findViewById(R.id.mFavorite_icon);
        }

        /**
         * Paints the row white when the touch helper marks it selected for a drag or swipe.
         */
        @Override
        public void onItemSelected() {

            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {

        }
    }
}
