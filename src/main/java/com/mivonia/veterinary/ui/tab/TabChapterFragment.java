/*
 * Shows the topics of one chapter as a list, with a header naming that chapter. onCreateView reads
 * a topic id or name from the arguments and looks up its database row to get section and chapter
 * ids. It then parses that section's JSON file with Gson and records the index of the matching
 * chapter in mChapterParentPosition. loadViews binds that chapter's topics, and tapping a row
 * hands the topic title and id to the shared TopicsFragment instance.
 */
package com.mivonia.veterinary.ui.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.ChapterResponse;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Chapters;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.medicaltopics.adapter.BmNavigationChapterAdapter;

import java.io.File;
import java.util.List;

/**
 * Created as the first page of TabMainFragment's pager, which passes its own arguments bundle, so
 * both tabs read the same topicName and topicId.
 */
public class TabChapterFragment extends Fragment {

    /**
     * ListView instance for displaying the topics of a chapter.
     */
    private ListView lvBnChapters;
    /**
     * TextView instance for Chapter.
     */
    private TextView tvBmChapter;
    /**
     * List responsible to fetch List of {@link Chapters}.
     */
    private List<Chapters> mChapters;
    /**
     * Chapter parent position.
     */
    private int mChapterParentPosition;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_content_chapter, null);
        lvBnChapters = (ListView) rootView.findViewById(R.id.lvBnChapters);
        tvBmChapter = (TextView) rootView.findViewById(R.id.tvBmChapterHead);
        try{
            // When no arguments bundle was set, getArguments() returns null; the resulting
            // exception is caught below and the tab stays empty.
            String topicName = getArguments().getString("topicName"); // Getting values from bundle
            String topicId = getArguments().getString("topicId"); // Getting values from bundle
            DbHelper helper = new DbHelper(getActivity());
            DbData data = null;
            // A non-empty topicId takes precedence over the name. If neither value is given, data
            // stays null and the tab stays empty.
            if(topicId != null && !topicId.isEmpty()){
                data = helper.getSingleDataWithTopicID(topicId);
            } else if (topicName != null){
                data = helper.getSingleData(topicName);
            }
            if(data != null) {
                String sectionId = data.getSectionId();
                String chapterId = data.getChapterId();
                // Section files sit in a fixed Json subfolder of the app files directory, one per
                // section id, so a section id S1 gives S1.json there.
                String path = new File(new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion"), "Json").getAbsolutePath();
                File textFile = new File(path, sectionId + ".json");
                String textRoot = HomeActivity.readFile(textFile.getAbsolutePath());
                Gson gson = new Gson();
                ChapterResponse mList = gson.fromJson(textRoot, ChapterResponse.class);
                // A file that cannot be read or JSON that does not parse throws into the catch
                // below and leaves mChapters unset.
                mChapters = mList.getChapters();
                int chapterPosition = 0;
                // The loop does not stop at a match, so if chapter ids repeat, the last match
                // wins. If none match, mChapterParentPosition keeps its default 0 and the first
                // chapter is shown. A chapterId matching the third chapter sets it to 2.
                for(Chapters chapters : mChapters){
                    if(chapters.getChapterId().equals(chapterId)){
                        mChapterParentPosition = chapterPosition;
                        List<ChapterTopics> currentTopics = chapters.getTopics();
                        for(ChapterTopics topics : currentTopics){
                            String conTitle = topics.getTitle();
                            conTitle.equals(topicName);
                        }
                    }
                    chapterPosition++;
                }
            }
        } catch (Exception e){
            Log.w("EXCEPTION", e);
        }
        // Runs even after a failure; loadViews then does nothing when mChapters is null or empty.
        loadViews();
        return rootView;
    }

    /**
     * Method responsible to initialize views and display based on parent position.
     */
    private void loadViews(){
        if(mChapters != null && !mChapters.isEmpty()) {
            try{
                // The list rows are the chosen chapter's topics in order, so a row position is
                // also an index into that topics list, which the click listener relies on.
                BmNavigationChapterAdapter topicsAdapter = new BmNavigationChapterAdapter(getActivity(), mChapters.get(mChapterParentPosition).getTopics());
                lvBnChapters.setAdapter(topicsAdapter);
                // The header is the topicsin string, a space, then the chapter title.
                tvBmChapter.setText(String.format("%s%s", getString(R.string.topicsin) + " ", mChapters.get(mChapterParentPosition).getTitle()));
                lvBnChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The shared TopicsFragment may not exist yet; in that case the tap does
                        // nothing.
                        if(TopicsFragment.getInstance() != null){
                            String topic = mChapters.get(mChapterParentPosition).getTopics().get(position).getTitle();
                            String topicId = mChapters.get(mChapterParentPosition).getTopics().get(position).getTopicId();
                            TopicsFragment.getInstance().setValues(topic, topicId);
                        }
                    }
                });
            }catch(Exception e){
                Log.w("EXCEPTION", e);
            }

        }
    }
}
