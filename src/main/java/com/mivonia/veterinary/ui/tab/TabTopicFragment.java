/*
 * Shows the subtopics of one topic as an expandable list, with each subtopic as a group and its
 * children, if any, as child rows. onCreateView looks up the topic's database row by name, parses
 * its section's JSON file, and stores the chapter index and the topic's index within that chapter.
 * loadViews builds the group and child lists from that topic. Tapping a group or child sets its
 * unique id as the anchor of the URL shown in the shared TopicsFragment's WebView and reloads it.
 */
package com.mivonia.veterinary.ui.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.ChapterResponse;
import com.mivonia.veterinary.model.ChapterSubTopics;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Chapters;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.medicaltopics.adapter.BmNavigationTopicsAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Second page of TabMainFragment's pager; unlike the chapter page, it finds the topic by name only
 * and does not read topicId.
 */
public class TabTopicFragment extends Fragment {

    /**
     * ExpandableListView instance for displaying topics and subTopics.
     */
    private ExpandableListView lvBnTopics;
    /**
     * TextView instance for topics.
     */
    private TextView tvBmTopic;
    /**
     * List responsible to fetch List of {@link Chapters}.
     */
    private List<Chapters> mChapters;
    /**
     * chapter parent position.
     * */
    private int mChapterParentPosition;

    /**
     * Index of the current topic within the chosen chapter's topics; it stays 0 when no title
     * matches, so the first topic is used.
     */
    private int mChapterChildPosition;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_content_topic, null);
        try{
            lvBnTopics = (ExpandableListView) rootView.findViewById(R.id.lvBnTopics);
            tvBmTopic = (TextView) rootView.findViewById(R.id.tvBmTopicHead);
            String topicName = getArguments().getString("topicName"); // Getting values from bundle
            DbHelper helper = new DbHelper(getActivity());
            // A null row leaves mChapters unset, so loadViews shows nothing.
            DbData data = helper.getSingleData(topicName);
            if(data != null) {
                String sectionId = data.getSectionId();
                String chapterId = data.getChapterId();
                String path = new File(new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion"), "Json").getAbsolutePath();
                File textFile = new File(path, sectionId + ".json");
                String textRoot = "";
                // A read failure is logged here rather than aborting; parsing then runs on the
                // unchanged text, and any failure that follows reaches the outer catch.
                try {
                    textRoot = HomeActivity.readFile(textFile.getAbsolutePath());
                } catch (IOException e) {
                    Log.w("EXCEPTION", e);
                }
                Gson gson = new Gson();
                ChapterResponse mList = gson.fromJson(textRoot, ChapterResponse.class);
                mChapters = mList.getChapters();
                int chapterPosition = 0;
                // Neither loop breaks on a match, so repeated ids or titles resolve to the last
                // match. For example, a chapterId matching chapter 1 and a topicName equal to the
                // title of its topic 3 give parent 1 and child 3.
                for(Chapters chapters : mChapters){
                    if(chapters.getChapterId().equals(chapterId)){
                        mChapterParentPosition = chapterPosition;
                        List<ChapterTopics> currentTopics = chapters.getTopics();
                        int subChildPosition = 0;
                        for(ChapterTopics topics : currentTopics){
                            String conTitle = topics.getTitle();
                            if(conTitle.equals(topicName)){
                                mChapterChildPosition = subChildPosition;
                            }
                            subChildPosition++;
                        }
                    }
                    chapterPosition++;
                }
            }
            // Called inside the try, so an exception from loadViews is also only logged.
            loadViews();
        } catch (Exception e){
            Log.w("EXCEPTION", e);
        }
        return rootView;
    }

    /**
     * Method responsible to initialize views and display based on parent position. Also displays
     * subTopics based on Incremental value.
     */
    private void loadViews(){
        if(mChapters !=null && !mChapters.isEmpty()) {
            // chapterList holds one entry per group; subList maps a group index to that group's
            // children and has keys only for subtopics that have children.
            final List<ChapterSubTopics> chapterList = new ArrayList<>();
            final HashMap<Integer, List<ChapterSubTopics>> subList = new HashMap<>();
            tvBmTopic.setText("");
            if(mChapterChildPosition != -1){
                ChapterTopics mTopics = mChapters.get(mChapterParentPosition).getTopics().get(mChapterChildPosition);
                tvBmTopic.setText(String.format("%s%s", getString(R.string.subtopicsin) + " ", mTopics.getTitle()));
                // Every subtopic is added, so group indexes equal iterator values. For example,
                // subtopic A with no children and B with children b1 and b2 give chapterList [A,
                // B] and subList {1: [b1, b2]}.
                for(int iterator = 0; iterator < mTopics.getSubTopics().size(); iterator++){
                    ChapterSubTopics mSubTopics = mTopics.getSubTopics().get(iterator);
                    chapterList.add(mSubTopics);
                    if (mSubTopics.getChildren() != null && mSubTopics.getChildren().size() != 0) {
                        subList.put(iterator, mSubTopics.getChildren());
                    }
                }
            }
            // Stays null if the adapter constructor throws, and setAdapter(null) then leaves the
            // list with no rows.
            BmNavigationTopicsAdapter topicsAdapter = null;
            try {
                topicsAdapter = new BmNavigationTopicsAdapter(getActivity(), chapterList, subList);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
            lvBnTopics.setAdapter(topicsAdapter);
            lvBnTopics.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                // Returning false lets the list expand or collapse the group as usual after the
                // anchor is loaded.
                @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    ChapterSubTopics model = chapterList.get(groupPosition);
                    loadTopicUrl(model.getUniqueID());
                    return false;
                }
            });

            lvBnTopics.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Children are found by the same group index that loadViews used as the
                    // subList key.
                    ChapterSubTopics model = subList.get(groupPosition).get(childPosition);
                    loadTopicUrl(model.getUniqueID());
                    return false;
                }
            });
        }
    }

    /**
     * Method responsible to load Topics.
     * @param unique anchor id of the sub topic to scroll to
     */
    private void loadTopicUrl(String unique){
        // A null id leaves the page untouched.
        if(unique != null){
            String topic = TopicsFragment.getInstance().getmTopicsWebView().getUrl();
            // Any existing anchor is removed before the new one is added; for example,
            // page.html#old with unique x becomes page.html#x.
            if(topic.contains("#")){
                topic = topic.split("\\#")[0];
            }
            TopicsFragment.getInstance().getmTopicsWebView().loadUrl(topic+"#"+unique);
        }
    }
}
