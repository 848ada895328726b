/*
 * Shows the audio resources listed in a JSON file under the app's files directory as an expandable
 * list grouped by tag, and opens a detail screen for a tapped entry. onCreateView binds the views
 * and the grouping spinner, parses the JSON into mResAudioMediaList, marks entries whose mp3 is
 * already on disk as not online, and builds the groups. The spinner listener rebuilds the groups
 * on every selection. A child tap copies the media file into a Temp folder in external files
 * storage and hands that path to ResourceAudioDetailFragment, keeping the bundle so the next arrow
 * can reopen it. The toolbar title view belongs to the host activity and is shared: it is set to
 * the audio title on resume and restored on detach.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class ResourceAudioFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once in onCreateView; every view lookup for this screen's own layout goes through
     * it, except the toolbar title.
     */
    View mResAudioRootView;
    private ExpandableListView mResAudioListView;
    private StorageUtil mStore;
    private Spinner mResAudioTopSpinner;
    MediaPlayer mediaPlayer;
    private TextView mResAudioTextView;
    /**
     * The parent title is captured in onAttach before this screen overwrites the toolbar.
     * mResAudioNxtFrag holds "AboutHomeFragment" once the about icon has been tapped.
     */
    private String mResAudioParentTitle = "",mResAudioNxtFrag="";
    private ImageView mResAudioIvLcAbout,mResAudioIvBmNxt,mResAudioIvBmPrevious;
    private List<String> mResAudioSpinnerValue = new ArrayList<>();
    /**
     * Null until getAudioList parses the JSON; setListView builds nothing while it is null.
     */
    private List<MediaResponse> mResAudioMediaList;
    /**
     * Maps group index to that group's children and is replaced on each setListView. onChildClick
     * looks children up by the list's group position, so keys must run 0..n-1 in the same sorted
     * order as the titles given to the adapter.
     */
    private HashMap<Integer, List<MediaResponse>> mChildList;
    /**
     * Arguments of the last opened detail screen. The next arrow reuses them; an about tap clears
     * them.
     */
    private Bundle mResAudioNxtFragBundle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in order. initialization sets the spinner adapter before getAudioList
        // reaches setListView, which reads the spinner's selected item. The listeners are attached
        // last, once the list view exists.
        mResAudioRootView = inflater.inflate(R.layout.resource_audio_list, container, false);
        initialization();
        setProgressDialog();
        getAudioList();
        setOnClickListener();
        return mResAudioRootView;
    }

    private void setProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    private void initialization() {
        mResAudioListView = mResAudioRootView.findViewById(R.id.mIalListView);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mResAudioTopSpinner = mResAudioRootView.findViewById(R.id.tvTitle);
        // The toolbar title is not in this fragment's layout, so it is looked up in the activity's
        // view tree.
        mResAudioTextView = getActivity().findViewById(R.id.toolbartext);
        mResAudioIvBmNxt=mResAudioRootView.findViewById(R.id.mIvBmbNext);
        mResAudioIvBmPrevious=mResAudioRootView.findViewById(R.id.mIvBmbPrevious);
        mResAudioTextView.setText(R.string.audio);
        AccessibilityUtils.setAccessibilityForTextView(mResAudioTextView);
        mResAudioIvLcAbout = mResAudioRootView.findViewById(R.id.mIvLcAbout);
        // By section is added first, so spinner position 0 and the default grouping is by section.
        mResAudioSpinnerValue.add(getString(R.string.by_section));
        mResAudioSpinnerValue.add(getString(R.string.by_name));
        createSpinner(mResAudioTopSpinner, mResAudioSpinnerValue);
        mResAudioIvLcAbout.setOnClickListener(this);
        mResAudioIvBmNxt.setOnClickListener(this);
        mResAudioIvBmPrevious.setOnClickListener(this);

    }

    private void getAudioList() {
        try {
            // read json file for audio  (MSDVetProfessionalVersion/Json/audio.json)

            String Audiodir = "MSDVetProfessionalVersion";
            // The JSON path resolves to <files dir>/<media dir>/Json/audio.json.
            File audioDirectory = new File(ProfessionalApplication.getFilesDirectory(), Audiodir);
            if(!audioDirectory.exists()){
                getFragmentManager().popBackStack();
            }

            String Jsondir = "Json";
            File audioJsonFileDirectory = new File(audioDirectory.getAbsolutePath(), Jsondir);
            File audioJsonFile = new File(audioJsonFileDirectory.getAbsolutePath(), "audio.json");

            String audioJsonString = HomeActivity.readFile(audioJsonFile.getAbsolutePath());
            Gson gson = new Gson();

            // The TypeToken keeps the generic element type, which erasure would lose, so Gson
            // builds MediaResponse objects rather than plain maps.
            Type type = new TypeToken<List<MediaResponse>>() {
            }.getType();

            mResAudioMediaList = gson.fromJson(audioJsonString, type);
            // This runs before setListView so the adapter sees the updated online flags.
            checkAudioExist(mResAudioMediaList);
            setListView();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void setOnClickListener() {
        mResAudioListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                // groupPosition and childPosition index the map built by setListView, which
                // matches the adapter's order.
                MediaResponse mediaResponse = mChildList.get(groupPosition).get(childPosition);
                try {
                        // Only the extensions mp4 and mp3 continue; any other value shows the
                        // unable-to-play dialog. A null extension throws and ends in the
                        // file-not-found toast.
                        if (mediaResponse.getExtension().equals("mp4") || mediaResponse.getExtension().equals("mp3")) {
                            String audioDirectory = "MSDVetProfessionalVersion";
                            File directory = new File(ProfessionalApplication.getFilesDirectory(), audioDirectory);
                            if(!directory.exists()){
                                directory.mkdirs();
                            }
                            String videoPath = mediaResponse.getUrl();
                            // The name runs from the first "~", inclusive, to the end. For
                            // example, ".../media/~clip.mp3" gives "~clip.mp3". A URL without "~"
                            // makes indexOf return -1, substring throws, and the catch shows the
                            // toast.
                            String videoName = videoPath.substring(videoPath.indexOf("~"), videoPath.length());

                            // The source file is expected directly inside the media directory
                            // under that name.
                            String downloadPath = directory.getAbsolutePath() + "/" + videoName;
                            final File file = new File(downloadPath);

                        /* Temp Directory Creating */
                            final String tempPath = Objects.requireNonNull(mResAudioRootView.getContext().getExternalFilesDir(null)).getAbsolutePath()
                                    + "/Temp/" + videoName;
                            // isrequestPermission returns true, so this branch runs for every mp3
                            // or mp4 entry.
                            if (isrequestPermission()) {
                                // Commons IO copyFile creates missing parent directories of the
                                // destination. It throws when the source does not exist, which
                                // ends in the file-not-found toast.
                                FileUtils.copyFile(file, new File(tempPath));

                                Bundle data = new Bundle();
                                data.putString("audioName", mediaResponse.getTitle());
                                data.putString("audioPath", tempPath);
                                data.putString("description", mediaResponse.getDescription());
                                data.putString("Clicked", "AudioClicked");
                                mStore.setString("HomeFav","HomeFav");
                                mStore.setString("Home","HomePage");
                                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                // The bundle is kept so the next arrow can open the same detail
                                // screen again without another copy.
                                mResAudioNxtFragBundle = data;
                                resourceAudioDetailFragment.setArguments(data);
                                addFragment(resourceAudioDetailFragment, null, "Audio");
                                mResAudioIvBmNxt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(R.string.unableToPlay);
                            alertDialog.setPositiveButton((R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.create().show();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.fileNotFound, Toast.LENGTH_LONG).show();
                }
                // Returning false reports the click as not handled, so the list view's default
                // child-click behaviour still applies.
                return false;
            }
        });

        mResAudioTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection rebuilds the groups in the chosen mode, replacing mChildList and
                // the adapter.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private boolean isrequestPermission() {
       return true;
    }

    //to check the audio is exist among the  list
    private void checkAudioExist(List<MediaResponse> mediaResponseList){
        ArrayList<String> existFileName = getFileNames(ProfessionalApplication.getFilesDirectory().toString());//mp3 files already stored in the files directory
        if (mediaResponseList != null) {
            for (int l = 0; l < mediaResponseList.size(); l++) {
               if(existFileName.contains(mediaResponseList.get(l).getTitle()+".mp3")){
                   mediaResponseList.get(l).setIsOnline(false);
               }
            }
        }
    }
    private void createSpinner(Spinner spinner, List<String> spinnerValue) {
        try {
            // The spinner shows the values in list order. Adapter errors are logged and the
            // spinner is left without an adapter.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerValue);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Lists only the direct children of the given directory whose names end in ".mp3".
     */
    public ArrayList<String> getFileNames(String fileName) {
        File chkfile = new File(fileName);//create path from the directory
        // mkdirs creates the directory if it is missing, so listing a fresh install finds it.
        chkfile.mkdirs();
        // listFiles returns null when the path is not a readable directory; in that case an empty
        // list is returned.
        File[] listFile = chkfile.listFiles();
        ArrayList<String> existFileName = new ArrayList<>();
        //collect the names of the mp3 files
        if (listFile != null)
            if (listFile.length != 0) {
                for (File listfile1 : listFile) {
                    if (listfile1.getName().endsWith(".mp3")) {
                        existFileName.add(listfile1.getName());
                    }
                }
            } else
                return null;
        return existFileName;
    }

    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The adapter always holds two entries, so a selected item exists once the spinner is set
        // up.
        String selectedKey = mResAudioTopSpinner.getSelectedItem().toString();
        if (mResAudioMediaList != null) {
            // Adding child data
            if (selectedKey.equals(getString(R.string.by_name))) {
                List<String> mTitles = new ArrayList<>();
                mChildList = new HashMap<>();
                for (MediaResponse mediaResponse : mResAudioMediaList) {
                    // Entries with a null or empty tag add no title. They can still match a title
                    // in the second pass if their split pieces equal it.
                    if (mediaResponse.getTag() != null && !mediaResponse.getTag().isEmpty())
                        if (mediaResponse.getTag().contains("|")) {
                            List<String> temp = Lists.newArrayList(Splitter.on("|").split(mediaResponse.getTag()));
                            for (String str : temp)
                                if (!mTitles.contains(str))
                                    mTitles.add(str);
                        } else {
                            if (!mTitles.contains(mediaResponse.getTag()))
                                mTitles.add(mediaResponse.getTag());
                        }
                }

                // With no titles, mChildList stays empty and the adapter receives empty data.
                if (mTitles.size() != 0) {
                    // The sort is case-insensitive and stable, so "Resp" and "resp" stay as
                    // separate titles in first-seen order. For example, tags "Cardio|Resp", "resp"
                    // and "Cardio" give the titles Cardio, Resp and resp.
                    Collections.sort(mTitles, String.CASE_INSENSITIVE_ORDER);
                    int j = 0;
                    for (String key : mTitles) {
                        List<MediaResponse> groupItems = new ArrayList<>();
                        // Membership is tested by exact match against the split pieces, so one
                        // entry can join several groups. With the tags above, Cardio gets entries
                        // 1 and 3, Resp gets entry 1, and resp gets entry 2.
                        for (MediaResponse mediaResponse : mResAudioMediaList) {
                            // Children join every group their "|"-separated tag lists.
                            if (mediaResponse.getTag() != null && Lists.newArrayList(Splitter.on("|").split(mediaResponse.getTag())).contains(key))
                                groupItems.add(mediaResponse);
                        }
                        mChildList.put(j, groupItems);
                        j++;
                    }
                }
                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), mTitles, mChildList, false);
                mResAudioListView.setAdapter(resourceImageAdapter);
            } else if (selectedKey.equals(getString(R.string.by_section))) {

                List<String> mTitles = new ArrayList<>();
                int i = 0;
                mChildList = new HashMap<>();
                // The outer check already ensures the list is non-null, so this repeated test
                // always passes.
                if (mResAudioMediaList != null)
                    for (MediaResponse mediaResponse : mResAudioMediaList) {
                        if (mediaResponse.getTag() != null && !mediaResponse.getTag().isEmpty())
                            if (mediaResponse.getTag().contains("|")) {
                                List<String> temp = Lists.newArrayList(Splitter.on("|").split(mediaResponse.getTag()));
                                for (String str : temp)
                                    if (!mTitles.contains(str))
                                        mTitles.add(str);
                            } else {
                                if (!mTitles.contains(mediaResponse.getTag()))
                                    mTitles.add(mediaResponse.getTag());
                            }
                    }
                if (mTitles.size() != 0) {
                    Collections.sort(mTitles, String.CASE_INSENSITIVE_ORDER);
                    for (String key : mTitles) {
                        List<MediaResponse> groupItems = new ArrayList<>();
                        for (MediaResponse mbRes : mResAudioMediaList) {
                            if (mbRes.getTag() != null && Lists.newArrayList(Splitter.on("|").split(mbRes.getTag())).contains(key))
                                groupItems.add(mbRes);
                        }
                        // The counter i keys each group by its position in the sorted titles,
                        // which keeps the map aligned with the adapter.
                        mChildList.put(i, groupItems);
                        i++;
                    }
                }

                // Unlike the by-name branch, this branch passes true as the adapter's last flag.
                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), mTitles, mChildList, true);
                mResAudioListView.setAdapter(resourceImageAdapter);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped only when it exists and is playing.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This uses the same guard as onPause, so destroying the fragment while audio plays also
        // stops it.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView, so this reads the title the previous screen left.
            // onDetach uses it to restore the toolbar. If the lookup fails, the parent title stays
            // "".
            mResAudioTextView = activity.findViewById(R.id.toolbartext);
            mResAudioParentTitle = mResAudioTextView.getText().toString();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When the about flag is set, it is cleared and the next arrow is shown. The title
            // becomes audio if the parent was resources, otherwise the parent title.
            if(mStore.getBoolean("AboutClicked")) {
                mResAudioIvBmNxt.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (mResAudioParentTitle.equalsIgnoreCase(getString(R.string.resources)))
                    mResAudioTextView.setText(getString(R.string.audio));
                else
                    mResAudioTextView.setText(mResAudioParentTitle);
            } else {
                // Here the stored "Home" value picks the toolbar title. The two chains below test
                // the same distinct keys in a different order, so the order does not change the
                // result. They differ only in the fallback: the parent title here, the resources
                // title in the else branch.
                if (!mResAudioParentTitle.equalsIgnoreCase("") && !mResAudioParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mResAudioTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mResAudioTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        mResAudioTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mResAudioTextView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mResAudioTextView.setText(R.string.clinical_calculators);
                    }else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mResAudioTextView.setText(R.string.related_apps);
                    }else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mResAudioTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mResAudioTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        mResAudioTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mResAudioTextView.setText(R.string.faq);
                    }else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mResAudioTextView.setText(R.string.sync_now);
                    } else {
                        mResAudioTextView.setText(mResAudioParentTitle);
                    }
                } else {

                    // This branch runs when the parent title was empty or was the about title.
                    // Unmatched "Home" values fall back to the resources title.
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mResAudioTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mResAudioTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        mResAudioTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mResAudioTextView.setText(R.string.favourites);
                    }else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mResAudioTextView.setText(R.string.clinical_calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mResAudioTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mResAudioTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mResAudioTextView.setText(R.string.related_apps);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        mResAudioTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mResAudioTextView.setText(R.string.faq);
                    }else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mResAudioTextView.setText(R.string.sync_now);
                    } else {
                        mResAudioTextView.setText(getString(R.string.resources));
                    }
                }
                // The accessibility refresh runs only on this path, not after the about-flag
                // branch above.
                AccessibilityUtils.setAccessibilityForTextView(mResAudioTextView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is fetched again on each resume, and the title is reset to audio
            // after any screen that changed it.
            mResAudioTextView =  getActivity().findViewById(R.id.toolbartext);
            mResAudioTextView.setText(R.string.audio);
            AccessibilityUtils.setAccessibilityForTextView(mResAudioTextView);

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    @Override
    public void onClick(View v) {
        if (v == mResAudioIvLcAbout) {
            mResAudioNxtFragBundle = null;
            // The bundle carries the value mResAudioNxtFrag had before this tap, because the field
            // is overwritten afterwards. Clearing the detail bundle makes the next arrow open
            // about instead of the last detail screen.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", mResAudioNxtFrag);
            AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
            mResAudioNxtFrag = "AboutHomeFragment";
            mAboutHomeFragment.setArguments(bundle);
            addFragment(mAboutHomeFragment, "AboutHomeFragment","homeFragment1");
            mResAudioIvBmNxt.setVisibility(View.VISIBLE);

        }else if (v == mResAudioIvBmNxt) {
            // The next arrow prefers the last detail screen. It falls back to about only if about
            // was the last one opened. Otherwise it does nothing.
            if (mResAudioNxtFragBundle != null) {
                ResourceAudioDetailFragment mediaDetail = new ResourceAudioDetailFragment();
                mediaDetail.setArguments(mResAudioNxtFragBundle);
                addFragment(mediaDetail, null,"imageResFragment");
            } else if ("AboutHomeFragment".equals(mResAudioNxtFrag)) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mResAudioNxtFrag);
                AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
                mAboutHomeFragment.setArguments(bundle);
                addFragment(mAboutHomeFragment, "AboutHomeFragment","resourceImageDetail");
            }
        }else if (v == mResAudioIvBmPrevious){
            // Back is forwarded to the activity only when the back stack has at least one entry,
            // so a tap on the first screen does nothing.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        }
    }
}
