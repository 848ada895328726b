/*
 * Shows one downloaded audio resource: its name in the host toolbar, an optional HTML description,
 * a play button that hands the file to an external player, and a list of topic locations read from
 * a local audio.json. The arguments "audioPath", "description" and "audioName" feed onCreateView.
 * Before that, onAttach captures the toolbar text that was showing, so onDetach can later restore
 * a suitable title. Favorites live in three index-parallel string lists kept in StorageUtil;
 * onCreateView loads them and onClick toggles the current audio in and out, also pruning matching
 * shortcut entries and the Favorite1 to Favorite3 slots. An about button opens AboutHomeFragment,
 * and the next button reopens it once the about button has been used.
 */
package com.mivonia.veterinary.ui.resources;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own five buttons, telling them apart by reference comparison
 * in onClick.
 */
public class ResourceAudioDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Topic locations of the matching audio.json entry; replaced on each call of setAudioListView.
     */
    List<TopicLocations> multiLocation;
    LinearLayout mLocationLinear;
    RecyclerView locationRecyclerView;
    /**
     * Topic names taken from multiLocation, index-aligned with mutiLocationTopic, which holds the
     * matching topic ids.
     */
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;
    MediaPlayer mResAudioDetMediaPlayer;
    private StorageUtil mResAudioDetStore;
    /**
     * Toolbar text seen in onAttach, before this fragment changed it; it prefixes the category
     * stored for a new favorite and is the fallback title in onDetach.
     */
    private String mResAudioDetParentTitle = "", mResAudioDetPath = "";
    private String mResAudioDetAudioName = "";
    /**
     * Holds "AboutHomeFragment" after the about button is tapped; the next button does nothing
     * until then, and addFragment passes the value on as "nextFragment".
     */
    private String mResAudioDetNxtFrag = "";
    /**
     * Category of the entry last removed from favorites, so re-adding the audio on the same screen
     * restores its original category rather than building a new one.
     */
    private String mResAudioDetCategoryUnfavorite = "";
    private ImageView mResAudioDetIvBmPrevious, mResAudioDetIvBmFavorite, mResAudioDetIvLcAbout,
            mResAudioDetIvRidAudio, mResAudioDetIvBmNext;
    private TextView mResAudioDetText;
    /**
     * Three lists kept index-parallel: position i of each holds the category, name and path of one
     * favorite, so every add or remove must touch all three at the same index.
     */
    private List<String> mResAudioDetFavResUrlList, mResAudioDetFavResTopicList, mResAudioDetFavResCategoryList;
    /**
     * Four index-parallel shortcut lists; an entry is removed from all four together when its
     * audio is unfavorited.
     */
    private List<String> mResAudioDetShortcutUrlList, mResAudioDetShortcutSecList, mResAudioDetShortcutChapList, mResAudioDetShortcutTopicList;
    /**
     * True while the in-memory favorite lists hold this audio but the stored ones do not; the next
     * favorite tap then saves it instead of removing it.
     */
    private boolean mResAudioDetAdded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.resource_audio_detail, container, false);
        // The toolbar belongs to the host activity, not to this layout, so it is looked up through
        // getActivity(); a failure here is only logged.
        try {
            mResAudioDetText = getActivity().findViewById(R.id.toolbartext);
            mResAudioDetText.setText(R.string.audio);
            AccessibilityUtils.setAccessibilityForTextView(mResAudioDetText);
            mResAudioDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // The audio name read here is also the key used to match favorites, shortcuts and the
        // audio.json entry.
        mResAudioDetPath = getArguments().getString("audioPath");
        final String mediaDes = getArguments().getString("description");
        mResAudioDetAudioName = getArguments().getString("audioName");
        mLocationLinear = view.findViewById(R.id.mLocationLinear);
        mResAudioDetIvRidAudio = view.findViewById(R.id.ivRidAudio);
        TextView mResAudioDetMediaDes = view.findViewById(R.id.tvAudioDescription);
        mResAudioDetIvBmNext = view.findViewById(R.id.mIvBmbNext);
        mResAudioDetIvBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mResAudioDetIvBmFavorite = view.findViewById(R.id.mIvBmbFavorite);
        mResAudioDetIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        LinearLayout layoutDes = view.findViewById(R.id.llDescription);
        locationRecyclerView = view.findViewById(R.id.location_listview);

        mResAudioDetText.setText(mResAudioDetAudioName);
        AccessibilityUtils.setAccessibilityForTextView(mResAudioDetText);
        // Logs a view event with a title derived from the audio name and the type "Audio".
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mResAudioDetAudioName), "Audio", "");
        mResAudioDetFavResCategoryList = mResAudioDetStore.getListString("resourceCategoryName_fav");
        mResAudioDetFavResTopicList = mResAudioDetStore.getListString("resourceTopicName_fav");
        mResAudioDetFavResUrlList = mResAudioDetStore.getListString("resourceTopicUrl_fav");
        // After this block the in-memory lists always contain the current audio. If it is unknown,
        // it is appended without saving and flagged as added, so the first favorite tap only has
        // to save the lists. Example: parent title "Resources" and description "Heart sounds" give
        // the category "Resources/Heart sounds".
        if (!mResAudioDetFavResTopicList.contains(mResAudioDetAudioName)) {
            mResAudioDetFavResTopicList.add(mResAudioDetAudioName);
            mResAudioDetAdded = true;
            mResAudioDetFavResUrlList.add(mResAudioDetPath);
            mResAudioDetFavResCategoryList.add(mResAudioDetParentTitle + "/" + mediaDes);
        } else {
            // Already stored as a favorite, so the icon starts active and mResAudioDetAdded stays
            // false.
            mResAudioDetIvBmFavorite.setImageResource(R.drawable.favoriteactive);
        }
        // Loaded now so that an unfavorite tap can remove the same audio from the shortcuts.
        mResAudioDetShortcutTopicList = mResAudioDetStore.getListString("medicalTopicName_shortcuts");
        mResAudioDetShortcutUrlList = mResAudioDetStore.getListString("medicalTopicUrl_shortcuts");
        mResAudioDetShortcutSecList = mResAudioDetStore.getListString("medicalSectionName_shortcuts");
        mResAudioDetShortcutChapList = mResAudioDetStore.getListString("medicalChapterName_shortcuts");
        // A null description leaves the description layout as inflated; an empty one hides it, and
        // anything else is rendered as HTML.
        if (mediaDes != null) {
            if (mediaDes.isEmpty() && "".equals(mediaDes)) {
                layoutDes.setVisibility(View.GONE);
            } else {
                layoutDes.setVisibility(View.VISIBLE);
                mResAudioDetMediaDes.setText(Html.fromHtml(mediaDes));
            }

        }

        // Fills the locations list before the listeners are attached.
        getAudioList();
        mResAudioDetIvLcAbout.setOnClickListener(this);
        mResAudioDetIvBmFavorite.setOnClickListener(this);
        mResAudioDetIvRidAudio.setOnClickListener(this);
        mResAudioDetIvBmPrevious.setOnClickListener(this);
        mResAudioDetIvBmNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping only a created, playing player keeps stop away from a null reference or an idle
        // player.
        if (mResAudioDetMediaPlayer != null && mResAudioDetMediaPlayer.isPlaying()) {
            mResAudioDetMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as in onPause.
        if (mResAudioDetMediaPlayer != null && mResAudioDetMediaPlayer.isPlaying()) {
            mResAudioDetMediaPlayer.stop();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView, so the captured text is the previous screen's title, not
            // this audio's name.
            mResAudioDetText = activity.findViewById(R.id.toolbartext);
            mResAudioDetParentTitle = mResAudioDetText.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        // Restores the toolbar title for the screen underneath as this fragment leaves; all stored
        // strings are compared ignoring case, and any exception is printed and ignored.
        super.onDetach();
        try {
            // If the about screen was opened from here, the flag is cleared, the next button shown
            // again and this audio's name put back, with the parent title as the fallback when the
            // name is null.
            if (mResAudioDetStore.getBoolean("AboutClicked")) {
                mResAudioDetIvBmNext.setVisibility(View.VISIBLE);
                mResAudioDetStore.setBoolean("AboutClicked", false);
                if (mResAudioDetAudioName != null) {
                    mResAudioDetText.setText(mResAudioDetAudioName);
                } else {
                    mResAudioDetText.setText(mResAudioDetParentTitle);
                }
            } else if (!mResAudioDetParentTitle.equalsIgnoreCase("") && !mResAudioDetParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResAudioDetText.setText(R.string.videos);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResAudioDetText.setText(R.string.resources);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("News")) {
                    mResAudioDetText.setText(R.string.news);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResAudioDetText.setText(R.string.favourites);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResAudioDetText.setText(R.string.clinical_calculators);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResAudioDetText.setText(R.string.medical_topics);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResAudioDetText.setText(R.string.related_apps);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResAudioDetText.setText(R.string.settings);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("About")) {
                    mResAudioDetText.setText(R.string.about_the_merck_manuals);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResAudioDetText.setText(R.string.faq);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResAudioDetText.setText(R.string.sync_now);
                } else if (mResAudioDetStore.getString("ResourceClicked").equalsIgnoreCase("ResAudio")) {
                    mResAudioDetText.setText(getString(R.string.audio));
                    // The flag is reset so later detaches do not keep showing the audio title.
                    mResAudioDetStore.setString("ResourceClicked", "Resource");
                } else {
                    mResAudioDetText.setText(mResAudioDetParentTitle);
                }

            } else {
                // Reached when the parent title is empty or is the about title. An "AudioClicked"
                // argument wins, then the "Home" section, then the "HomeFav" and "HomeRecycleFav"
                // flags, with the audio title as the default.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("AudioClicked")) {
                    mResAudioDetText.setText(getString(R.string.audio));
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResAudioDetText.setText(R.string.videos);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResAudioDetText.setText(R.string.resources);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("News")) {
                    mResAudioDetText.setText(R.string.news);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResAudioDetText.setText(R.string.favourites);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResAudioDetText.setText(R.string.clinical_calculators);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResAudioDetText.setText(R.string.medical_topics);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResAudioDetText.setText(R.string.settings);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("About")) {
                    mResAudioDetText.setText(R.string.about_the_merck_manuals);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResAudioDetText.setText(R.string.faq);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResAudioDetText.setText(R.string.related_apps);
                } else if (mResAudioDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResAudioDetText.setText(R.string.sync_now);
                } else if (mResAudioDetStore.getString("HomeFav").equalsIgnoreCase("AudioFavorite")) {
                    mResAudioDetText.setText(R.string.resources_fav);
                } else if (mResAudioDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    mResAudioDetText.setText(R.string.favourites);
                } else {
                    mResAudioDetText.setText(getString(R.string.audio));
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(mResAudioDetText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-fetches the activity toolbar each time the fragment returns to the foreground and
            // puts this audio's name back.
            mResAudioDetText = getActivity().findViewById(R.id.toolbartext);
            mResAudioDetText.setText(mResAudioDetAudioName);
            AccessibilityUtils.setAccessibilityForTextView(mResAudioDetText);

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Builds AboutHomeFragment with "nextFragment" taken from mResAudioDetNxtFrag, then hands it
     * to the base class's three-argument addFragment with the given tag and title.
     */
    public void addFragment(String tag, String title) {
        AboutHomeFragment mHomeFragment = new AboutHomeFragment();
        Bundle mboolean = new Bundle();
        mboolean.putString("nextFragment", mResAudioDetNxtFrag);
        mHomeFragment.setArguments(mboolean);
        addFragment(mHomeFragment, tag, title);
    }

    @Override
    public void onClick(View v) {
        if (v == mResAudioDetIvLcAbout) {
            // Set before addFragment so the new fragment receives "AboutHomeFragment" as its
            // nextFragment argument.
            mResAudioDetNxtFrag = "AboutHomeFragment";
            addFragment("AboutHomeFragment", "homeFragment1");
            mResAudioDetIvBmNext.setVisibility(View.VISIBLE);
        } else if (v == mResAudioDetIvBmPrevious) {
            // Delegates to the activity's own back handling.
            getActivity().onBackPressed();
        } else if (v == mResAudioDetIvBmNext) {
            // Reopens the about screen only after it was first opened through the about button;
            // before that, the tap is ignored.
            if ("AboutHomeFragment".equals(mResAudioDetNxtFrag)) {
                addFragment("AboutHomeFragment", "resourceImageDetail");
            }
        } else if (v == mResAudioDetIvRidAudio) {
            // Playback is handed to another app through ACTION_VIEW.
            Intent playIntent = new Intent();
            playIntent.setAction(Intent.ACTION_VIEW);
            final File mFile = new File(mResAudioDetPath);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                playIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.mivonia.veterinary.provider", mFile);
                playIntent.setDataAndType(photoURI, "audio/mp4");
            } else {
                // Older versions accept the plain file URI with a generic audio type.
                playIntent.setDataAndType(Uri.fromFile(mFile), "audio/*");
            }
            startActivity(playIntent);
        } else if (v == mResAudioDetIvBmFavorite) {
            // The three quick-favorite slots are read up front so that any naming this audio can
            // be cleared on removal.
            Favorite1Items fav1 = (Favorite1Items) mResAudioDetStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items fav2 = (Favorite1Items) mResAudioDetStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items fav3 = (Favorite1Items) mResAudioDetStore.getObject("Favorite3", Favorite1Items.class);
            // Saving the in-memory lists first completes a pending add. When mResAudioDetAdded is
            // true they already contain this audio; when false they equal what is stored, so the
            // save changes nothing.
            mResAudioDetStore.putListString("resourceCategoryName_fav", mResAudioDetFavResCategoryList);
            mResAudioDetStore.putListString("resourceTopicName_fav", mResAudioDetFavResTopicList);
            mResAudioDetStore.putListString("resourceTopicUrl_fav", mResAudioDetFavResUrlList);
            mResAudioDetIvBmFavorite.setImageResource(R.drawable.favoriteactive);
            // Add case: the audio is now stored, so the flag drops and the next tap removes it.
            if (mResAudioDetAdded) {
                mResAudioDetIvBmFavorite.setImageResource(R.drawable.favoriteactive);
                mResAudioDetAdded = false;
            } else {
                // Remove case: the entry at its index is deleted from all three lists, which are
                // then saved, so the stored favorites no longer hold it.
                if (mResAudioDetFavResTopicList.contains(mResAudioDetAudioName)) {
                    int i = mResAudioDetFavResTopicList.indexOf(mResAudioDetAudioName);
                    if (i != -1) {
                        // Each slot whose name matches this audio is cleared by storing null.
                        if (fav1.getName() != null) {
                            if (fav1.getName().equals(mResAudioDetFavResTopicList.get(i))) {
                                mResAudioDetStore.putObject("Favorite1", null);
                            }
                        }
                        if (fav2.getName() != null) {
                            if (fav2.getName().equals(mResAudioDetFavResTopicList.get(i))) {
                                mResAudioDetStore.putObject("Favorite2", null);
                            }
                        }
                        if (fav3.getName() != null) {
                            if (fav3.getName().equals(mResAudioDetFavResTopicList.get(i))) {
                                mResAudioDetStore.putObject("Favorite3", null);
                            }
                        }
                        // The category is kept so that the re-add below restores it.
                        mResAudioDetCategoryUnfavorite = mResAudioDetFavResCategoryList.get(i);
                        mResAudioDetFavResCategoryList.remove(i);
                        mResAudioDetFavResTopicList.remove(i);
                        mResAudioDetFavResUrlList.remove(i);
                        mResAudioDetStore.putListString("resourceCategoryName_fav", mResAudioDetFavResCategoryList);
                        mResAudioDetStore.putListString("resourceTopicName_fav", mResAudioDetFavResTopicList);
                        mResAudioDetStore.putListString("resourceTopicUrl_fav", mResAudioDetFavResUrlList);
                        // If the audio is also a shortcut, it is removed from all four shortcut
                        // lists, and an index below pinnedCount lowers that count by one. Example:
                        // with pinnedCount 3, the audio at index 1 leaves a count of 2, while at
                        // index 4 the count stays 3.
                        if (mResAudioDetShortcutTopicList != null && !mResAudioDetShortcutTopicList.isEmpty()) {
                            int id = mResAudioDetShortcutTopicList.indexOf(mResAudioDetAudioName);
                            if (id != -1) {
                                int count = mResAudioDetStore.getInt("pinnedCount");
                                if (id < count)
                                    mResAudioDetStore.setInt("pinnedCount", count - 1);
                                mResAudioDetShortcutTopicList.remove(id);
                                mResAudioDetShortcutUrlList.remove(id);
                                mResAudioDetShortcutSecList.remove(id);
                                mResAudioDetShortcutChapList.remove(id);
                                mResAudioDetStore.putListString("medicalTopicUrl_shortcuts", mResAudioDetShortcutUrlList);
                                mResAudioDetStore.putListString("medicalTopicName_shortcuts", mResAudioDetShortcutTopicList);
                                mResAudioDetStore.putListString("medicalSectionName_shortcuts", mResAudioDetShortcutSecList);
                                mResAudioDetStore.putListString("medicalChapterName_shortcuts", mResAudioDetShortcutChapList);
                            }
                        }
                    }
                    // The audio goes back into the in-memory lists only, unsaved and flagged as
                    // added. The icon then shows inactive, and the next tap saves the audio again
                    // with the same category.
                    mResAudioDetIvBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    mResAudioDetAdded = true;
                    mResAudioDetFavResTopicList.add(mResAudioDetAudioName);
                    mResAudioDetFavResUrlList.add(mResAudioDetPath);
                    mResAudioDetFavResCategoryList.add(mResAudioDetCategoryUnfavorite);
                }
            }
        }
    }

    /**
     * Method to fetch the audio location
     */
    private void getAudioList() {
        try {
            // The catalogue is read from Json/audio.json inside a subfolder of the app files
            // directory.
            File parentFile = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File childOfParentFile = new File(parentFile.getAbsolutePath(), "Json" + File.separator);
            File mAudioFile = new File(childOfParentFile.getAbsolutePath(), "audio.json");
            // When the parent folder is missing, the screen is popped from the back stack; the
            // read below still runs, and any failure there is only printed.
            if (!parentFile.exists()) {
                getFragmentManager().popBackStack();
            }
            String jsonString = HomeActivity.readFile(mAudioFile.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<MediaResponse> type, which
            // Gson needs to build MediaResponse elements instead of maps.
            Type collectionType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> imageResponse = gson.fromJson(jsonString, collectionType);
            // Gson yields null for empty input, and then no locations are shown.
            if (imageResponse != null) {
                for (int i = 0; i < imageResponse.size(); i++) {
                    MediaResponse mediaResponse = imageResponse.get(i);
                    // Titles are compared with the audio name ignoring case, and every matching
                    // entry is handled, so a later match replaces the list built by an earlier
                    // one.
                    if (mResAudioDetAudioName.equalsIgnoreCase(mediaResponse.getTitle())) {
                        // Missing locations hide the whole section instead of leaving an empty
                        // list.
                        if (mediaResponse.getTopicLocations() != null) {
                            mLocationLinear.setVisibility(View.VISIBLE);
                            multiLocation = mediaResponse.getTopicLocations();
                            setAudioListView(multiLocation);
                        } else {
                            mLocationLinear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to set list of locations
     */
    private void setAudioListView(List<TopicLocations> topicLocationsList) {
        multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic = new ArrayList<>();
        multiLocation = topicLocationsList;
        // Names and ids are copied in order, so position i of each list refers to the same
        // location; a null list yields an empty adapter.
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
    }

    /**
     * Method to call Recycler Adapter
     */
    private void callRecyclerAdapter(ArrayList<String> title, ArrayList<String> topicId) {
        RecyclerLocationAdapter recyclerLocationAdapter;
        // A new adapter is created on every call from the names and ids. setHasFixedSize tells the
        // RecyclerView that adapter changes do not alter its own size, and the LinearLayoutManager
        // lays the rows out vertically.
        recyclerLocationAdapter = new RecyclerLocationAdapter(getActivity(), title, topicId);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerLocationAdapter);
    }
}
