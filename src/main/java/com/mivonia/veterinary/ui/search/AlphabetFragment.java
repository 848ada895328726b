/*
 * Builds the A-to-Z list of chapters and topics. FilterAsyncTask reads allchapterstopics.json off
 * the main thread, cleans each name, sorts entries with Comp, inserts a one-letter String divider
 * before each new initial, and passes the mixed list to RecyclerViewAdapter. Taps come back
 * through onItemClicked, which packs the entry's fields into a Bundle and adds a TopicsFragment on
 * top of this one in container_fragment. The DIVIDER, CHAPTER and TOPIC constants are the view
 * types the adapter returns for each row.
 */
package com.mivonia.veterinary.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.index.IndexerScrollerView;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlphabetFragment extends Fragment implements RecyclerViewAdapter.OnItemClickListener {

    /**
     * View-type codes shared with RecyclerViewAdapter: String rows are DIVIDER, TopicOrChapter
     * rows are TOPIC when their type is "Topics" and CHAPTER otherwise.
     */
    public static final int DIVIDER = 1;
    public static final int CHAPTER = 2;
    public static final int TOPIC = 3;

    private RecyclerViewAdapter adapter;
    private TextView titleText;
    private ImageView mIvBmbPrevious;
    private ImageView mIvLcAbout;
    private StorageUtil mStore;
    /**
     * Name of the fragment last opened from here; the About button passes the old value on before
     * overwriting it.
     */
    private String nextFragment = "";
    private Bundle nextFragmentBundle = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Also called from onAttach; either call may run while getActivity() is null, and
        // setToolbarText then does nothing.
        setToolbarText();

        View v = inflater.inflate(R.layout.alphabet_list, container, false);
        adapter = new RecyclerViewAdapter();
        adapter.setOnItemClickListener(this);
        IndexerScrollerView recyclerView = v.findViewById(R.id.recycler_view);
        mIvBmbPrevious = v.findViewById(R.id.mIvBmbPrevious);
        mIvLcAbout = v.findViewById(R.id.mIvLcAbout);
        recyclerView.setAdapter(adapter);

        recyclerView.setIndexBarTextColor(R.color.colorAlphabetIndexText);
        recyclerView.setIndexBarHighLateTextColor(R.color.colorAlphabetHighLateTextColor);

        // mStore must be set here, before onResume reads it.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        // The list stays empty until onPostExecute hands the parsed data to the adapter.
        new FilterAsyncTask().execute();

        mIvBmbPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle takes the previous nextFragment before the next line replaces it, so
                // AboutHomeFragment receives the fragment opened before it, not
                // "AboutHomeFragment".
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                nextFragmentBundle = null;
                AboutHomeFragment fragment = new AboutHomeFragment();

                fragment.setArguments(bundle);
                // add() keeps this fragment underneath, and the back-stack entry lets Back remove
                // the About screen and show this list again.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("AlphabetFragment").commit();
            }
        });

        return v;
    }

    @Override
    public void onItemClicked(RecyclerViewAdapter.TopicOrChapter chapter) {
        Fragment fragment = null;
        String searchType = "";
        // Any type other than "Topics" is handled as a chapter.
        if (chapter.type.equals("Topics")) {
            searchType = "Veterinary Content";
        } else {
            searchType = "Chapters";
        }
        final Bundle bundle = new Bundle();
        bundle.putString("topicName", chapter.name);
        bundle.putString("topicId", chapter.id);
        bundle.putString("searchType", searchType);

        if ("Veterinary Content".equals(searchType)) {
            bundle.putString("chapterName", chapter.name);
            bundle.putString("sectionName", chapter.sectionName);
            fragment = new TopicsFragment();
        } else if ("Chapters".equals(searchType)) {
            // A chapter with exactly one topic opens that topic directly: searchType becomes
            // "Medical Topic" and topicId is replaced by the id of that single topic.
            if (chapter.getTopicCount().equals("1")){
                bundle.putString("chapterName", chapter.name);
                bundle.putString("sectionName", chapter.sectionName);
                searchType = "Medical Topic";
                bundle.putString("searchType", searchType);
                bundle.putString("topicId", chapter.getTopicId());
            }
            fragment = new TopicsFragment();
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "ChapterFragment").addToBackStack("ChapterFragment").commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setToolbarText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records under key "Home" that the alphabet list is the screen now shown.
        mStore.setString("Home", "AlphabetList");
    }

    private void setToolbarText() {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The title view belongs to the activity's toolbar, not to this fragment's layout.
        titleText = activity.findViewById(R.id.toolbartext);

        if (titleText != null) {
            titleText.setText(R.string.alphabet_list_title);
        }
    }

    /**
     * Runs the file read, parse, sort and divider insertion on a background thread, then hands the
     * result to the adapter on the main thread.
     */
    public class FilterAsyncTask extends AsyncTask<Void, Void, List<Object>> {

        @Override
        protected List<Object> doInBackground(Void[] params) {

            // Same path that SearchActivity checks before it opens this screen: <files
            // dir>/MSDVetProfessionalVersion/Json/allchapterstopics.json.
            File baseDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!baseDir.exists()) {
                getFragmentManager().popBackStack();
            }
            File jsonDir = new File(baseDir.getAbsolutePath(), "Json");
            File jsonFile = new File(jsonDir.getAbsolutePath(), "allchapterstopics.json");
            String filePath = jsonFile.getAbsolutePath();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(filePath));
                Type type = new TypeToken<ArrayList<RecyclerViewAdapter.TopicOrChapter>>() {
                }.getType();
                // Gson builds an ArrayList of TopicOrChapter. It is typed as List<Object> so that
                // String dividers can be inserted into the same list later.
                List<Object> fileValues = new Gson().fromJson(bufferedReader, type);


                for (int x = 0; x < fileValues.size(); x++) {
                    if (fileValues.get(x) instanceof RecyclerViewAdapter.TopicOrChapter) {
                        RecyclerViewAdapter.TopicOrChapter obj = (RecyclerViewAdapter.TopicOrChapter) fileValues.get(x);
                        String name = obj.name;
                        // Trims the name and removes U+FEFF (byte-order-mark) characters, then
                        // Html.fromHtml turns entities and tags into plain text. Sorting and
                        // divider letters then see the visible first character.
                        name = name.trim().replace("\uFEFF", "");
                        obj.name = Html.fromHtml(name).toString();
                    }
                }

                // Sorts before dividers are added, because Comp casts both arguments to
                // TopicOrChapter and would fail on a String.
                Collections.sort(fileValues, new Comp());

                String previous = "";

                // insert a letter divider before the first entry of each letter
                for (int x = 0; x < fileValues.size(); x++) {
                    Object letter = fileValues.get(x);
                    if (letter instanceof RecyclerViewAdapter.TopicOrChapter) {
                        // An initial outside ASCII A-Z is grouped under "#". Because Comp puts
                        // such names first, the "#" group leads the list.
                        String current = ((RecyclerViewAdapter.TopicOrChapter) letter).getName().substring(0, 1).toUpperCase();
                        if (!isAlphabetic(current.charAt(0))) {
                            current = "#";
                        }
                        if (!previous.equals(current)) {
                            // After the insert the entry sits at x+1. The extra x++ plus the
                            // loop's own x++ move past it. For example, with list [Apple, Axe], a
                            // divider "A" goes in at 0, giving [A, Apple, Axe]; x jumps to 2
                            // (Axe), which matches previous and gets no divider.
                            fileValues.add(x, current);
                            x++;
                            previous = current;
                        }
                    }
                }
                return fileValues;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after an IOException, so the adapter gets an empty list.
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<Object> strings) {
            adapter.setData(strings);
        }
    }

    /**
     * Orders names case-insensitively by their upper-cased form, but places names starting with a
     * non-ASCII-letter before those starting with A-Z. For example, "3D scan" versus "abscess":
     * only the second is alphabetic, so -1 is returned and "3D scan" sorts first.
     */
    static class Comp implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            String s1 = ((RecyclerViewAdapter.TopicOrChapter) obj1).getName().toUpperCase();
            String s2 = ((RecyclerViewAdapter.TopicOrChapter) obj2).getName().toUpperCase();

            // both or neither start with alphabet
            if (!(isAlphabetic(s1.charAt(0)) ^ isAlphabetic(s2.charAt(0)))) {
                return s1.compareTo(s2);
            }

            if (isAlphabetic(s1.charAt(0))) { // if first starts alphabet
                return 1;
            } else if (isAlphabetic(s2.charAt(0))) { // if second starts alphabet
                return -1;
            } else {
                return s1.compareTo(s2);
            }
        }
    }

    /**
     * Only ASCII letters count; an accented initial such as 'É' returns false and is filed under
     * "#".
     */
    static boolean isAlphabetic(char c) {
        return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
    }
}
