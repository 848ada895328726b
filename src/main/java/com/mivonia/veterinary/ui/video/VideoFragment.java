/*
 * Shows the stored video catalog as an expandable list grouped by tag, plays a chosen video by
 * streaming it or from a downloaded file, and downloads selected videos for offline use. The
 * catalog is read from video.json into mVideoVideoResponseList. setListView turns it into sorted
 * group titles (mParentList) and index-keyed child lists (mChildList) for
 * CustomExpandableListAdapter. A long press opens an action mode whose download item looks up each
 * selected video's smallest MP4 source through the Brightcove Catalog. VideoDownloadTask then
 * enqueues the files with DownloadManager one at a time while a progress dialog tracks them. When
 * the matching completion broadcast arrives, files move from external to internal storage and
 * videodetail.js is rewritten with the downloaded names.
 */
package com.mivonia.veterinary.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.video.adapter.CustomExpandableListAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.VideoUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;

/**
 * Acts as its own click listener for the two navigation arrows, the about icon and the two
 * error-page buttons; onClick picks the action by comparing the clicked view with each stored
 * field.
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The folder under the files directory that holds the downloaded videos.
     */
    public static final String VIDEO_FOLDER = "MSDDownloadVideos";
    /**
     * Collects video ids parsed from catalog errors in getVideoUrl. The action-mode handler uses a
     * local list of the same name instead. Both lists are cleared before a download starts or
     * after an error has been reported.
     */
    List<String> errorVideoList = new ArrayList<>();
    View mRootView;
    /**
     * Set by setVideoPath and read by every thumbnail writer thread; being static, it holds the
     * path set by the most recently created view.
     */
    static File imagethumbnailpath;
    private Button mVideoButton1;
    private Button mVideoButton2;
    private ExpandableListView mVideoListView;
    private TextView mVideoTextView;
    private TextView mVideoErrText;
    private LinearLayout mVideoErrorPage, mVideoLLTitle;
    private RelativeLayout mVideoBlockLayout;
    private ProgressDialog mVideoLoaderDialog;
    private StorageUtil mStore;
    private Spinner mVideoTopSpinner;
    private ImageView mVideoNext, mVideoPrevious, mVideoAbout;
    private ProfessionalApplication mVideoApplication;
    /**
     * Full catalog parsed from video.json. It stays null if reading or parsing fails, and then
     * setListView builds no adapter.
     */
    private List<VideoResponse> mVideoVideoResponseList;
    private ActionMode mVideoActionMode;
    /**
     * Holds the most recently initialized instance; initialization stores it through
     * setVideoFragm.
     */
    @SuppressLint("StaticFieldLeak")
    private static VideoFragment mVideoFragm;
    /**
     * Keys run 0..n-1 in the same order as the sorted mParentList, so
     * mChildList.get(group).get(child) resolves a list tap to its VideoResponse.
     */
    private HashMap<Integer, List<VideoResponse>> mChildList;
    List<String> mParentList;
    CustomExpandableListAdapter expandableListAdapter;
    /**
     * Toolbar title captured in onAttach before this screen changes it; onDetach may put it back.
     */
    private String mVideoParentTitle = "";
    /**
     * Empty until the about icon is tapped; after that it makes the Next arrow open the about
     * screen when no video bundle is kept.
     */
    private String mVideoNextFragment = "";
    // Bundle object
    private Bundle mVideoBundle = null;
    /**
     * Result of VideoUtils.getVideoAccId taken once at initialization; it is consulted only when
     * no credentials are stored.
     */
    boolean accIdFlag;
    /**
     * Filled from the stored videoAccId and videoPolicyKey while handling a download request, and
     * passed on to getVideoUrl.
     */
    String acc_id;
    String policy_key;
    VideoResponse videoResp;
    private String id;
    /**
     * Number of selected children, captured when the download item is pressed; a batch starts once
     * that many URLs have come back from the catalog.
     */
    private int selectedSize;
    /**
     * Most recently started task; the cancel button and onDestroy check its status before
     * cancelling it.
     */
    VideoDownloadTask mVideoDownloadTask;
    private List<String> mVideoSpinnerValue = new ArrayList<>();
    private Toolbar mVideoToolbar;
    Boolean isInternetPresent;
    int expandableListSelectionType = AbsListView.CHOICE_MODE_MULTIPLE;
    /**
     * DownloadManager ids enqueued by the current task. Each VideoDownloadTask constructor
     * replaces the list, and the cancel button removes every id in it.
     */
    private List<Long> requestIdList;
    /**
     * External Videos folder that DownloadManager writes into; the completion receiver copies it
     * to dvideopathtest and then deletes it.
     */
    private File svideopathtest;
    /**
     * Internal folder that holds finished videos; playback and videodetail.js both read from it.
     */
    private File dvideopathtest;
    /**
     * Id of the request being polled in doInBackground. It is overwritten for each video, and the
     * receiver compares incoming broadcasts against its current value.
     */
    long downloadId;
    /**
     * system service that performs the video downloads
     */
    private DownloadManager downloadManager;
    /**
     * Latest target created by getTarget; thumbnailTargets keeps the earlier ones alive.
     */
    Target target;
    private final List<Target> thumbnailTargets = new ArrayList<>();
    /**
     * This is broadcast receiver to deal with downloaded states
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // -1 is the fallback used when the broadcast carries no download id.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Only the request currently being polled matches, so completions of earlier
                // requests in a batch are ignored here. Because the whole external folder is
                // copied, files from those earlier completions move along with the matching one.
                if (referenceId == downloadId) {
                    if (context != null) {
                        try {
                            // If copyDirectory throws, the external folder is not deleted; the
                            // exception is logged and the list refresh below still runs.
                            FileUtils.copyDirectory(svideopathtest, dvideopathtest);
                            FileUtils.deleteDirectory(svideopathtest);
                        } catch (IOException e) {
                            Log.w("EXCEPTION", e);
                        }
                        // videodetail.js is rebuilt from the files now in the internal folder, and
                        // checkVideoExist is rerun over the catalog before the adapter redraws its
                        // rows.
                        updateVideoListinJSFile();

                        VideoUtils.checkVideoExist(mVideoVideoResponseList);
                        expandableListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    /**
     * Created in setOnClickListenerMethods; it must exist before setListView builds an adapter,
     * because it is passed into the adapter's constructor.
     */
    ItemClickListener itemClickListener;

    /*
     *OptionMenu click events
     */
    class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            expandableListSelectionType = AbsListView.CHOICE_MODE_NONE;
            getActivity().getMenuInflater().inflate(R.menu.video_download, menu);
            // Starts from the list's checked count; setActionModeTitle replaces it with the
            // adapter-based count and the selected label right after onChildLongClick starts the
            // mode.
            mode.setTitle(String.valueOf(mVideoListView.getCheckedItemCount()));
            // Stored so that onChildClick treats later taps as selection toggles rather than
            // playback.
            mVideoActionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            try {
                final List<VideoResponse> videoRespList = new ArrayList<>();
                final List<String> urlList = new ArrayList<>();
                final List<String> imageList = new ArrayList<>();
                final List<String> errorVideoList = new ArrayList<>();
                // Captured before any lookup starts, because mode.finish below clears the
                // selection while the asynchronous callbacks still compare against this count.
                selectedSize = getSelectedChildCount();
                mVideoBlockLayout.setVisibility(View.VISIBLE);
                // Each key is a group position, and its list holds child positions as strings,
                // which are parsed back to ints to index mChildList.
                for (Integer groupNumber : expandableListAdapter.selectedIds.keySet()) {
                    List<String> childList = expandableListAdapter.selectedIds.get(groupNumber);
                    for (int i = 0; i < childList.size(); i++) {
                        int groupPosition = groupNumber;
                        int childPosition = Integer.parseInt(childList.get(i));
                        final VideoResponse videoResp = mChildList.get(groupPosition).get(childPosition);
                        id = videoResp.getVideoId();
                        // Only entries still online, meaning not yet downloaded, are processed;
                        // onChildClick already refuses to select the others.
                        if (videoResp.isOnline()) {
                            if (isInternetPresent) {
                                // With no stored credentials, the accIdFlag path calls getVideoUrl
                                // once per video, and each call starts its own one-video task.
                                // With stored credentials, lookups run here and feed a single
                                // batch.
                                if (mStore.getString("videoAccId").equals("") && mStore.getString("videoPolicyKey").equals("")) {
                                    if (accIdFlag) {
                                        VideoFragment.this.getVideoUrl(acc_id, policy_key, videoResp);
                                    } else {
                                        mVideoBlockLayout.setVisibility(View.GONE);
                                        mVideoErrorPage.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                                        mVideoLoaderDialog.dismiss();
                                    }
                                } else if (!mStore.getString("videoAccId").equals("") && !mStore.getString("videoPolicyKey").equals("")) {
                                    acc_id = mStore.getString("videoAccId");
                                    policy_key = mStore.getString("videoPolicyKey");
                                    mVideoBlockLayout.setVisibility(View.VISIBLE);
                                    // A new Catalog is made for each video. findVideoByID answers
                                    // through the VideoListener later, after this handler has
                                    // already returned and finished the mode.
                                    Catalog catalog = new Catalog(new EventEmitterImpl(), acc_id, policy_key);
                                    catalog.findVideoByID(videoResp.getVideoId(), new VideoListener() {
                                        @Override
                                        public void onVideo(Video video) {
                                            //get MP4 sourceCollection
                                            SourceCollection sources = video.getSourceCollections().get(DeliveryType.MP4);
                                            String url;
                                            Set<Source> sourceSet;
                                            sourceSet = sources.getSources();
                                            int size = sourceSet.size();
                                            List<Integer> sizeList = new ArrayList<>();
                                            // Collects each MP4 source's "size" property in the
                                            // set's iteration order; toArray is called again for
                                            // every index, so that order must stay the same across
                                            // calls.
                                            for (int i = 0; i < size; i++) {
                                                sizeList.add((Integer) ((Source) sourceSet.toArray()[i]).getProperties().get("size"));
                                            }
                                            // Sorting puts the smallest size first, and the next
                                            // loop picks the first source, in set order, whose
                                            // size equals it. Example: sizes 900, 300, 500 sort to
                                            // 300, 500, 900, the match is found at index 1, and
                                            // the 300 source is the one downloaded.
                                            Collections.sort(sizeList);
                                            int listindex = 0;
                                            for (int i = 0; i < sizeList.size(); i++) {
                                                if ((Integer) ((Source) sourceSet.toArray()[i]).getProperties().get("size") == sizeList.get(0)) {
                                                    listindex = i;
                                                    break;
                                                }
                                            }
                                            Source sourceObj = (Source) sourceSet.toArray()[listindex];
                                            url = sourceObj.getUrl();
                                            if (!url.startsWith("https")) {
                                                url = "https" + url.substring(4, url.length());
                                            }

                                            // The still image URI becomes the thumbnail URL and is
                                            // rewritten to https in the same way.
                                            String imageurls = video.getProperties().get("stillImageUri").toString();
                                            if (!imageurls.startsWith("https")) {
                                                imageurls = "https" + imageurls.substring(4, imageurls.length());
                                            }
                                            // The three lists grow in step, so index i in each
                                            // refers to the same video. VideoDownloadTask and
                                            // downloadThumbnail both rely on that pairing.
                                            imageList.add(imageurls);
                                            urlList.add(url);
                                            videoRespList.add(videoResp);
                                            // The batch starts only when every selected video has
                                            // returned a URL. With three selected, the third
                                            // onVideo call triggers VideoDownloadTask; a lookup
                                            // that fails adds nothing, so the count is not
                                            // reached.
                                            if (selectedSize == urlList.size()) {
                                                errorVideoList.clear();
                                                mVideoBlockLayout.setVisibility(View.GONE);
                                                VideoFragment.this.VideoDownloadTask(videoRespList, urlList, imageList);
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                            // Hides the overlay, pulls the id out of the message,
                                            // and shows a toast with the video's name, found by
                                            // matching its id in the full catalog.
                                            mVideoBlockLayout.setVisibility(View.GONE);
                                            String iv_id = "";
                                            if (!error.isEmpty()) {
                                                // filter the video id from the error message
                                                if (error.contains("video_id=")) {
                                                    // Takes the text after the first "video_id=", up to
                                                    // any later one; a message ending "video_id=abc"
                                                    // yields "abc".
                                                    iv_id = error.split("video_id=")[1];
                                                    errorVideoList.add(iv_id);
                                                }
                                            }

                                            //video name
                                            for (int i = 0; i < mVideoVideoResponseList.size(); i++) {
                                                // Finds the display name by id; the loop stops at
                                                // the first match.
                                                if (mVideoVideoResponseList.get(i).getVideoId().equals(videoResp.getVideoId())) {
                                                    if (!error.isEmpty()) {
                                                        if (getActivity() != null) {
                                                            errorVideoList.add(iv_id);
                                                            Toast.makeText(getActivity(), getString(R.string.videoTxt) + " " + mVideoVideoResponseList.get(i).getName() + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            // The collected ids are cleared once the toast has
                                            // been shown, so this list only lasts for the one
                                            // callback.
                                            if (errorVideoList.size() > 0) {
                                                errorVideoList.clear();
                                            }
                                            mVideoBlockLayout.setVisibility(View.GONE);
                                            Log.w("EXCEPTION", error);
                                        }
                                    });
                                }
                            } else {
                                // Without a connection a toast is shown, and break leaves only the
                                // current group's children. Later groups are still visited and
                                // show the same toast.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.turnOnInternet, Toast.LENGTH_SHORT).show();

                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the loop is printed, and the mode is still finished below.
                e.printStackTrace();
            }
            // Finishing the mode triggers onDestroyActionMode, which clears the selection and
            // restores the title bar while catalog lookups may still be pending.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            destroyActionMode();
        }
    }

    /**
     * @return the blocking progress layout
     */
    public RelativeLayout getmVideoBlockLayout() {
        return mVideoBlockLayout;
    }

    /**
     * setVideoFragm fragm.
     *
     * @param fragm the fragm
     */
    public static void setVideoFragm(VideoFragment fragm) {
        // The static field keeps the most recently initialized fragment reachable through
        // getVideoFragm.
        mVideoFragm = fragm;
    }

    /**
     * getVideoFragm fragm.
     *
     * @return fragm
     */
    public static VideoFragment getVideoFragm() {
        return mVideoFragm;
    }

    /**
     * OnCreateMethod.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_video, container,
                false);

        // Order matters. initialization binds the views, the store and the application that later
        // steps use, and setProgressDialog needs mVideoApplication. setOnClickListenerMethods
        // creates itemClickListener, which getVideoList hands to the adapter through setListView.
        // setVideoPath only prepares folders used later by downloads and thumbnails.
        initialization();
        setProgressDialog();
        setOnClickListenerMethods();
        getVideoList();
        setVideoPath();
        return mRootView;
    }
    private void setVideoPath() {
        // These internal folder names must match the ones in getVideoFileFromDirectory and
        // updateVideoListinJSFile. The external Videos path must match the destination in
        // DownloadData, because the receiver copies from one to the other.
        dvideopathtest = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");
        imagethumbnailpath = new File(ProfessionalApplication.getFilesDirectory(), "imagethumbnails");
        if (!dvideopathtest.exists()) {
            dvideopathtest.mkdirs();
        }
        if (!imagethumbnailpath.exists()) {
            imagethumbnailpath.mkdirs();
        }
        File file = new File(ProfessionalApplication.getExternalFileDirectory(), "MSDVetProfessionalVersion");
        svideopathtest = new File(file.getAbsolutePath(), "Videos");
    }

    private void getVideoList() {
        try {
            // Without the content folder the back stack is popped, but the method carries on. Any
            // failure while reading or parsing is only logged, and the catalog stays null.
            File jsFileStorageDirectory = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!jsFileStorageDirectory.exists()) {
                getFragmentManager().popBackStack();
            }
            File jsFileStorageDirectoryFile = new File(jsFileStorageDirectory.getAbsolutePath(), "Json");
            String jsonStoragePath = jsFileStorageDirectoryFile.getAbsolutePath();
            String jsonString = HomeActivity.readFile(new File(jsonStoragePath, "video.json").getAbsolutePath());
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<VideoResponse> type, so Gson builds
            // VideoResponse objects instead of maps.
            Type arrType = new TypeToken<List<VideoResponse>>() {
            }.getType();
            mVideoVideoResponseList = gson.fromJson(jsonString, arrType);
            VideoUtils.checkVideoExist(mVideoVideoResponseList);
            setListView();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void setProgressDialog() {
        // Uses a determinate horizontal bar with a maximum of 100, matching the percent values
        // published by doInBackground.
        mVideoLoaderDialog = new ProgressDialog(getActivity());
        mVideoLoaderDialog.setIndeterminate(false);
        mVideoLoaderDialog.setMax(100);
        mVideoLoaderDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed with Back, so the Cancel button is the only way out
        // during a download.
        mVideoLoaderDialog.setCancelable(false);
        mVideoLoaderDialog.setTitle(mVideoApplication.getString(R.string.downloadingVideo));
        mVideoLoaderDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acts only while the task is pending or running. cancel(true) stops the
                        // polling loop at its next isCancelled check, and each enqueued request in
                        // requestIdList is removed from DownloadManager. The hidden title row and
                        // toolbar are brought back before the failure alert is shown.
                        if (mVideoDownloadTask != null && mVideoDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            mVideoDownloadTask.cancel(true);
                            mVideoLoaderDialog.setProgress(0);
                            mVideoLoaderDialog.dismiss();
                            if (!requestIdList.isEmpty()) {
                                for (long requestId : requestIdList) {
                                    downloadManager.remove(requestId);
                                }
                            }
                            mVideoBlockLayout.setVisibility(View.GONE);
                            mVideoLLTitle.setVisibility(View.VISIBLE);
                            mVideoToolbar.setVisibility(View.VISIBLE);
                            expandableListAdapter.notifyDataSetChanged();
                            showAlert(mVideoApplication.getString(R.string.downloadFailed));
                        }
                    }
                });
    }

    /**
     * initialization all views.
     */
    private void initialization() {
        mVideoApplication = (ProfessionalApplication) getActivity()
                .getApplication();
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity().getApplicationContext());

        // Internet presence is sampled once here; later play and download decisions use this
        // snapshot, not the live connection state.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        mStore = StorageUtil
                .getInstance(getActivity().getApplicationContext());
        // Read once per view creation; it decides whether a download can go ahead when no
        // credentials are stored.
        accIdFlag = VideoUtils.getVideoAccId(getActivity());
        mVideoListView = (ExpandableListView) mRootView.findViewById(R.id.mIVlListView);
        mVideoErrorPage = (LinearLayout) mRootView
                .findViewById(R.id.mErrorPage);
        mVideoLLTitle = (LinearLayout) mRootView.findViewById(R.id.LLTitle);
        mVideoButton1 = (Button) mRootView.findViewById(R.id.button1);
        mVideoButton2 = (Button) mRootView.findViewById(R.id.button2);
        mVideoErrText = (TextView) mRootView.findViewById(R.id.errtextview2);
        mVideoTopSpinner = (Spinner) mRootView.findViewById(R.id.tvTitle);
        // The title view belongs to the activity's toolbar, not to this fragment's layout, so it
        // is looked up on the activity.
        mVideoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mVideoTextView.setText(R.string.videos);
        AccessibilityUtils.setAccessibilityForTextView(mVideoTextView);
        mVideoNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        mVideoPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
        mVideoAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
        mVideoBlockLayout = (RelativeLayout) mRootView.findViewById(R.id.pBarLayout);
        mVideoBlockLayout.setVisibility(View.GONE);
        setVideoFragm(this);
        mVideoToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mVideoNext.setOnClickListener(this);
        mVideoPrevious.setOnClickListener(this);
        mVideoAbout.setOnClickListener(this);
        mVideoButton1.setOnClickListener(this);
        mVideoButton2.setOnClickListener(this);
        // Position 0 is "by section" and position 1 is "by name", so the spinner starts on by
        // section. setListView compares the selected text with the same string resources, so the
        // two must stay identical.
        mVideoSpinnerValue.add(getString(R.string.by_section));
        mVideoSpinnerValue.add(getString(R.string.by_name));
        createSpinner(mVideoTopSpinner, mVideoSpinnerValue);


    }

    /**
     * setOnClickListenerMethods.
     */
    private void setOnClickListenerMethods() {
        // Each selection rebuilds the adapter from the catalog, which replaces the adapter and its
        // selectedIds.
        mVideoTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VideoFragment.this.setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mVideoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand and collapse behaviour for group
                // headers.
                return false;
            }
        });


        itemClickListener = new ItemClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                // While the action mode is open, taps toggle selection; otherwise a tap plays the
                // video.
                if (mVideoActionMode != null) {
                    if (mChildList.get(groupPosition).get(childPosition).isOnline()) {
                        // An already selected row is unhighlighted and its position string
                        // removed. The group key stays in the map, possibly with an empty list.
                        if (expandableListAdapter.selectedIds.containsKey(groupPosition) && expandableListAdapter.selectedIds.get(groupPosition).contains(String.valueOf(childPosition))) {
                            view.setBackgroundColor(getActivity().getResources().getColor(R.color.colorVideoItemUnSelectBackground));
                            expandableListAdapter.selectedIds.get(groupPosition).remove(String.valueOf(childPosition));
                        } else {
                            // Up to 10 videos can be selected across all groups; the eleventh tap
                            // shows the limit alert instead.
                            if (getSelectedChildCount() < 10) {
                                view.setBackgroundColor(getActivity().getResources().getColor(R.color.colorVideoItemSelectBackground));
                                List<String> selecteChildList = new ArrayList<>();
                                // Adds to the group's existing list, or stores a new list for the
                                // first pick in that group.
                                if (expandableListAdapter.selectedIds.containsKey(groupPosition)) {
                                    expandableListAdapter.selectedIds.get(groupPosition).add(String.valueOf(childPosition));
                                } else {
                                    if (expandableListAdapter.selectedIds.get(groupPosition) != null) {
                                        selecteChildList = expandableListAdapter.selectedIds.get(groupPosition);
                                    }
                                    selecteChildList.add(String.valueOf(childPosition));
                                    expandableListAdapter.selectedIds.put(groupPosition, selecteChildList);
                                }
                            } else {
                                showAlert(mVideoApplication.getString(R.string.exceedTheLimit));
                            }
                        }
                    } else {
                        // Entries that are no longer online are treated as downloaded and cannot
                        // be selected.
                        Toast.makeText(getActivity(), R.string.alreadyDownloaded, Toast.LENGTH_LONG).show();
                    }

                    // Deselecting the last item closes the mode; empty lists left in the map count
                    // as zero.
                    if (getSelectedChildCount() == 0) {
                        destroyActionMode();
                    }

                } else {
                    expandableListAdapter.showView();
                    // Play the selected video, online or from the downloaded file
                    VideoResponse videoResp = mChildList.get(groupPosition).get(childPosition);
                    // With a connection, online entries stream (an empty path is passed) and
                    // downloaded ones play from their file. Offline, online entries show the error
                    // page instead, and downloaded ones still play.
                    if (isInternetPresent) {
                        if (videoResp.isOnline()) {
                            inflateVideoPlayFragment(getActivity(), videoResp, "", "", "");
                        } else {
                            getVideoFileFromDirectory(videoResp);
                        }
                    } else {
                        if (videoResp.isOnline()) {
                            mVideoBlockLayout.setVisibility(View.GONE);
                            mVideoErrorPage.setVisibility(View.VISIBLE);
                            mVideoErrorPage.bringToFront();
                            mVideoErrText.setText(R.string.not_connected);
                            mVideoNext.setVisibility(View.GONE);
                        } else {
                            getVideoFileFromDirectory(videoResp);
                        }

                    }
                }
                // Refreshes the "N selected" title after every tap; it does nothing when no mode
                // is open.
                setActionModeTitle();
            }

            @Override
            public void onChildLongClick() {
                // The action mode starts only when the adapter has flagged a long press. The title
                // row and toolbar stay hidden until destroyActionMode shows them again.
                if (expandableListAdapter.videoAdapterIsLongPress) {
                    mVideoActionMode = getActivity().startActionMode(new ActionBarCallBack());
                    mVideoLLTitle.setVisibility(View.GONE);
                    mVideoToolbar.setVisibility(View.GONE);
                    setActionModeTitle();
                }
            }
        };
    }

    /**
     * This is a method to get Video url
     *
     * @param acc_id     account id
     * @param policy_key policy key
     * @param videoResp  the video
     */
    private void getVideoUrl(String acc_id, String policy_key, final VideoResponse videoResp) {
        // Single-video form of the action-mode lookup. It picks the smallest MP4 source the same
        // way and immediately starts a task for this video alone, so selecting several videos on
        // this path starts one task per video.
        mVideoBlockLayout.setVisibility(View.VISIBLE);
        Catalog catalog = new Catalog(new EventEmitterImpl(), acc_id, policy_key);
        catalog.findVideoByID(videoResp.getVideoId(), new VideoListener() {
            @Override
            public void onVideo(Video video) {

                final List<String> urlList = new ArrayList<>();
                final List<String> imageList = new ArrayList<>() ;
                //get MP4 sourceCollection
                SourceCollection sources = video.getSourceCollections().get(DeliveryType.MP4);
                String url;
                Set<Source> sourceSet;
                sourceSet = sources.getSources();
                int size = sourceSet.size();
                List<Integer> sizeList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    sizeList.add((Integer) ((Source) sourceSet.toArray()[i]).getProperties().get("size"));
                }
                Collections.sort(sizeList);
                int listindex = 0;
                for (int i = 0; i < sizeList.size(); i++) {
                    if ((Integer) ((Source) sourceSet.toArray()[i]).getProperties().get("size") == sizeList.get(0)) {
                        listindex = i;
                        break;
                    }
                }
                Source sourceObj = (Source) sourceSet.toArray()[listindex];
                url = sourceObj.getUrl();
                if (!url.startsWith("https")) {
                    url = "https" + url.substring(4, url.length());
                }

                String imageurls = video.getProperties().get("stillImageUri").toString();
                if (!imageurls.startsWith("https")) {
                    imageurls = "https" + imageurls.substring(4, imageurls.length());
                }
                imageList.add(imageurls);
                urlList.add(url);
                final List<VideoResponse> videoRespList = new ArrayList<>();
                videoRespList.add(videoResp);
                //downloading
                errorVideoList.clear();
                mVideoBlockLayout.setVisibility(View.GONE);
                VideoDownloadTask(videoRespList, urlList, imageList);
            }

            @Override
            public void onError(String error) {
                // Same error handling as in the action-mode lookup: parse the id, show a toast
                // with the video's name, clear the ids and hide the overlay.
                mVideoBlockLayout.setVisibility(View.GONE);
                String iv_id = "";
                if (!error.isEmpty()) {
// filter the video id from the error message
                    if (error.contains("video_id=")) {
                        iv_id = error.split("video_id=")[1];
                        errorVideoList.add(iv_id);
                    }
                }

                //video name
                for (int i = 0; i < mVideoVideoResponseList.size(); i++) {
                    if (mVideoVideoResponseList.get(i).getVideoId().equals(videoResp.getVideoId())) {
                        if (!error.isEmpty()) {
                            if (getActivity() != null) {
                                errorVideoList.add(iv_id);
                                Toast.makeText(getActivity(), getString(R.string.videoTxt) + " " + mVideoVideoResponseList.get(i).getName() + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                }
                if (errorVideoList.size() > 0) {
                    errorVideoList.clear();
                }
                mVideoBlockLayout.setVisibility(View.GONE);
                Log.w("EXCEPTION", error);
            }
        });
    }

    /**
     * This is a method to play an already downloaded video from local storage
     *
     * @param videoResponse model class
     */
    private void getVideoFileFromDirectory(VideoResponse videoResponse) {
        // Rebuilds the file name the way DownloadData does, keeping only word characters and
        // whitespace. For example, "Cat's Eye: Exam" becomes "Cats Eye Exam" and plays from
        // <files>/MSDDownloadVideos/Cats Eye Exam.mp4.
        File videoFileStorageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");
        if (!videoFileStorageDir.exists()) {
            videoFileStorageDir.mkdirs();
        }
        String videoNew = videoResponse.getName();
        try {
            videoNew = videoNew.replaceAll("[^\\w\\s]", "");
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
            mVideoBlockLayout.setVisibility(View.GONE);
        }
        inflateVideoPlayFragment(getActivity(), videoResponse, videoFileStorageDir.getAbsolutePath() + "/" + videoNew + ".mp4", "", "");
    }

    /**
     * Starts downloading the given videos over https.
     *
     * @param videoRespList videos to download
     * @param urlList       video urls
     * @param imageList     thumbnail urls
     */
    public void VideoDownloadTask(List<VideoResponse> videoRespList, List<String> urlList, List<String> imageList) {
        // isVideoRequestPermission returns true, so a task is created for every call.
        if (isVideoRequestPermission()) {
            // The rewrite keeps list order, so index j still lines up with videoRespList and
            // imageList.
            List<String> httpsUrlList = convertToHttpsUrls(urlList);
            // Constructing the task resets requestIdList and starts the thumbnail loads before
            // execute queues the background work.
            mVideoDownloadTask = new VideoDownloadTask(videoRespList, imageList);
            mVideoDownloadTask.execute(httpsUrlList);
        }
    }

    /**
     * class for download video
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoDownloadTask extends AsyncTask<List<String>, Integer, Void> {
        List<VideoResponse> videoResponse;
        /**
         * Gets one true entry for each video that failed or was interrupted. An empty list after a
         * normal finish means every request reached the successful state.
         */
        List<Boolean> errorsList = new ArrayList<>();
        List<String> imageList = new ArrayList<>();

        VideoDownloadTask(List<VideoResponse> videoResponse, List<String> imageList) {
            this.videoResponse = videoResponse;
            requestIdList = new ArrayList<>();
            this.imageList = imageList;
            // Thumbnail loads start here on the constructing thread, in parallel with the video
            // downloads.
            downloadThumbnail(videoResponse, this.imageList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message starts empty and is filled with each video's name as DownloadData
            // enqueues it.
            mVideoLoaderDialog.setMessage("");
            mVideoLoaderDialog.show();
            // A null number format hides the "x/100" counter and leaves only the percentage shown.
            mVideoLoaderDialog.setProgressNumberFormat(null);
        }

        @SafeVarargs
        @SuppressLint("Range")
        @Override
        protected final Void doInBackground(List<String>... params) {
            // params[0] is the https URL list, and index j pairs with videoResponse.get(j).
            for (int j = 0; j < params[0].size(); j++) {
                if (isCancelled()) {
                    break;
                }
                try {
                    // If the network is gone before enqueueing, an error is recorded and the whole
                    // batch ends.
                    if (mVideoApplication.isNetworkAvailable()) {
                        URL urlListConvert = new URL(params[0].get(j));
                        Uri url = Uri.parse(String.valueOf(urlListConvert));
                        // The id is also kept in requestIdList for the cancel button and in
                        // downloadId for the completion receiver.
                        downloadId = DownloadData(videoResponse.get(j), url);
                        requestIdList.add(downloadId);
                        boolean downloading = true;
                        // Downloads run one after another. The next request is enqueued only after
                        // this one succeeds or fails, the task is cancelled, or the network drops.
                        while (downloading && !isCancelled()) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor cursor = downloadManager.query(query);
                            try {
                                cursor.moveToFirst();
                                // "local_uri" is the column named by
                                // DownloadManager.COLUMN_LOCAL_URI; it is read before the status
                                // so that a failed file can be deleted.
                                final String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                                int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                if (isCancelled()) {
                                    break;
                                }
                                // A dropped network records an error and leaves the polling loop.
                                // If the network is still down, the next outer pass records
                                // another error and ends the batch.
                                if (!mVideoApplication.isNetworkAvailable()) {
                                    errorsList.add(true);
                                    break;
                                }
                                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                // Success ends polling for this video. Failure records an error,
                                // ends polling and deletes whatever partial file DownloadManager
                                // left at local_uri.
                                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                    downloading = false;
                                } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                                    errorsList.add(true);
                                    downloading = false;
                                    File dirFile = new File(Uri.parse(localUri).getPath());
                                    dirFile.delete();

                                }
                                // Percent is computed from byte counts with long arithmetic, so
                                // the multiply cannot overflow an int: 25,000,000 of 100,000,000
                                // bytes gives 2,500,000,000 / 100,000,000 = 25. A zero total
                                // throws ArithmeticException, which the outer catch records as an
                                // error that ends the batch.
                                int downloadProgress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                                publishProgress(downloadProgress);
                            } finally {
                                // The cursor is closed on every path, including the breaks above.
                                cursor.close();
                            }
                        }
                    } else {
                        errorsList.add(true);
                        break;
                    }
                } catch (Exception e) {
                    // Any exception for this video, such as a bad URL or a missing column, records
                    // an error and stops the remaining videos.
                    Log.w("EXCEPTION", e);
                    errorsList.add(true);
                    break;
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the 0 to 100 percent from doInBackground.
            mVideoLoaderDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The bar is reset to zero so the next task's dialog starts empty.
            mVideoLoaderDialog.setProgress(0);
            mVideoLoaderDialog.dismiss();
            mVideoBlockLayout.setVisibility(View.GONE);
            mVideoLLTitle.setVisibility(View.VISIBLE);
            mVideoToolbar.setVisibility(View.VISIBLE);
// update video list
            expandableListAdapter.notifyDataSetChanged();
            // A run with no recorded errors shows the completion alert and rewrites
            // videodetail.js. Recorded errors lead to a toast chosen by the current network state.
            if (!errorsList.isEmpty()) {
                if (!errorsList.contains(true)) {
                    showAlert(mVideoApplication.getString(R.string.downloadComplete));
                } else if (!mVideoApplication.isNetworkAvailable()) {
// Handle unwanted interruption
                    Toast.makeText(getActivity(), R.string.turnOnInternet, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.tryAfterSometime, Toast.LENGTH_LONG).show();
                }
            } else {
                showAlert(mVideoApplication.getString(R.string.downloadComplete));
                updateVideoListinJSFile();
            }

        }

        /**
         * Runs on the background thread. It builds the destination
         * <external>/MSDVetProfessionalVersion/Videos/<sanitized name>.mp4, enqueues a request
         * there, and returns its id. It returns 0 when the folder still does not exist after
         * mkdirs.
         */
        private long DownloadData(VideoResponse videoResponse, Uri url) {
            long downloadReference = 0;
// Create request for android download manager
            File jsFileStorageDirectory = new File(ProfessionalApplication.getExternalFileDirectory(), "MSDVetProfessionalVersion");
            if (!jsFileStorageDirectory.exists()) {
                jsFileStorageDirectory.mkdirs();
            }
            File jsFileStorageDirectoryFile = new File(jsFileStorageDirectory.getAbsolutePath(), "Videos");
            if (!jsFileStorageDirectoryFile.exists()) {
                jsFileStorageDirectoryFile.mkdirs();
            }
            if (jsFileStorageDirectoryFile.getAbsoluteFile().exists()) {
// replace special characters and save the files with title
                String videoNew = videoResponse.getName();
                try {
                    // This is the same sanitizing rule that playback and thumbnails use, so all
                    // three agree on the base name.
                    videoNew = videoNew.replaceAll("[^\\w\\s]", "");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
                String converted_filename = jsFileStorageDirectoryFile.getAbsolutePath() + "/" + videoNew + ".mp4";
                Uri uri = Uri.fromFile(new File(converted_filename));
                // downloadManager is assigned here on each enqueue; the polling loop and the
                // cancel button both use this field.
                downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(url);
                request.setTitle(videoResponse.getName());
                request.setDestinationUri(uri);
// Enqueue a new download and save the referenceId
                downloadReference = downloadManager.enqueue(request);
                // Dialog views may only be touched on the UI thread, so the message update is
                // posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
// display user downloading video name
                        mVideoLoaderDialog.setMessage(videoResponse.getName());
                    }
                });
            }
            return downloadReference;
        }
    }

    /**
     * This is a method to show alert message to user
     *
     * @param message alert message
     */
    private void showAlert(String message) {
        // The alert cannot be dismissed by tapping outside it or pressing Back; the user must tap
        // OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * This is a method will update list with content
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // Rebuilds the groups according to the spinner. "By name" groups by the whole tags string,
        // while "by section" splits tags on "|". Example: tags "Cats|Dogs" give one header
        // "Cats|Dogs" by name, but headers "Cats" and "Dogs" by section.
        int keyValue = 0;
        String currentSortink = mVideoTopSpinner.getSelectedItem().toString();

        // With no catalog, no adapter is created and the list keeps whatever it showed before.
        if (mVideoVideoResponseList != null) {
            if (currentSortink.equals(getString(R.string.by_name))) {
                mParentList = new ArrayList<>();
                mChildList = new HashMap<>();
                for (VideoResponse videoobj : mVideoVideoResponseList) {
                    String videoTags = videoobj.getTags();
                    // Null tags are skipped, but an empty string still becomes a header in this
                    // mode.
                    if (videoTags != null && !mParentList.contains(videoTags)) {
                        mParentList.add(videoTags);
                    }
                }
                if (mParentList.size() != 0) {
                    // Headers are sorted case-insensitively before keys are assigned, so key 0 is
                    // the alphabetically first header.
                    Collections.sort(mParentList, String.CASE_INSENSITIVE_ORDER);
                    for (String secortitle : mParentList) {
                        List<VideoResponse> videolist = new ArrayList<>();
                        for (VideoResponse videoobj : mVideoVideoResponseList) {
                            if (secortitle.equals(videoobj.getTags())) {
                                videolist.add(videoobj);
                            }
                        }
                        // The key advances in step with header order, keeping mChildList aligned
                        // with mParentList.
                        mChildList.put(keyValue, videolist);
                        keyValue++;
                    }
                }
                // A new adapter is created on every rebuild, so any earlier selection state is
                // dropped.
                expandableListAdapter = new CustomExpandableListAdapter(getActivity(),
                        mParentList, mChildList, this, false, mVideoBlockLayout, itemClickListener);
                mVideoListView.setAdapter(expandableListAdapter);
            } else if (currentSortink.equals(getString(R.string.by_section))) {
                mParentList = new ArrayList<>();
                mChildList = new HashMap<>();
                if (mVideoVideoResponseList != null) {
                    for (VideoResponse videoobj : mVideoVideoResponseList) {
                        // Videos with null or empty tags are skipped here.
                        if (videoobj.getTags() != null && !videoobj.getTags().isEmpty()) {
                            // Splitter splits exactly on "|" without trimming, so "Cats | Dogs"
                            // yields "Cats " and " Dogs" as two distinct headers.
                            if (videoobj.getTags().contains("|")) {
                                Iterable<String> tags = Splitter.on("|").split(videoobj.getTags());
                                ArrayList<String> tagsItem = Lists.newArrayList(tags);
                                for (String tag : tagsItem) {
                                    if (!mParentList.contains(tag)) {
                                        mParentList.add(tag);
                                    }
                                }
                            } else {
                                if (!mParentList.contains(videoobj.getTags())) {
                                    mParentList.add(videoobj.getTags());
                                }
                            }
                        }
                    }
                    if (mParentList.size() != 0) {
                        Collections.sort(mParentList, String.CASE_INSENSITIVE_ORDER);
                        for (String secortitle : mParentList) {
                            List<VideoResponse> videolist = new ArrayList<>();
                            for (VideoResponse videoobj : mVideoVideoResponseList) {
                                // A video is a child of every header among its split tag parts.
                                if (videoobj.getTags() != null && Splitter.on("|").splitToList(videoobj.getTags()).contains(secortitle)) {
                                    videolist.add(videoobj);
                                }
                            }
                            mChildList.put(keyValue, videolist);
                            keyValue++;
                        }
                    }
                    // The same adapter is built as in by-name mode, but with true in place of
                    // false.
                    expandableListAdapter = new CustomExpandableListAdapter(getActivity(),
                            mParentList, mChildList, this, true, mVideoBlockLayout, itemClickListener);
                    mVideoListView.setAdapter(expandableListAdapter);
                }
            }
        }
    }

    /**
     * Opens the video play fragment for the selected
     * video and passes the desired data to it.
     *
     * @param context      activity context
     * @param videoResp    model class object
     * @param path         local file path of the video
     * @param videoUrl     video url
     * @param topicvideos  topic videos value
     */
    private void inflateVideoPlayFragment(Activity context,
                                          VideoResponse videoResp, String path, String videoUrl, String topicvideos) {
        try {
            VideoPlayFragment videoPlay = new VideoPlayFragment();
            // Setting Home to "HomePage" matters later: onDetach reads Home to choose the toolbar
            // title, and "HomePage" matches none of its names, so the previous title is restored.
            mStore.setString("HomeFav",
                    "HomeFav");
            mStore.setString("Home", "HomePage");
            // The player opens only when the catalog is non-empty. The bundle is kept in
            // mVideoBundle so that the Next arrow can reopen the same video.
            if (mVideoVideoResponseList != null && !mVideoVideoResponseList.isEmpty()) {
                mVideoBundle = new Bundle();
                mVideoBundle.putSerializable("videoResponse", videoResp);
                mVideoBundle.putString("path", path);
                mVideoBundle.putString("mVideoURL", videoUrl);
                mVideoBundle.putString("topicvideos", topicvideos);
                videoPlay.setArguments(mVideoBundle);
                addFragment(videoPlay, null, "videoResponse");
                mVideoNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * @return count of selected child items
     */
    private int getSelectedChildCount() {
        // Adds up the list sizes of all groups. Example: {0: ["1","3"], 2: ["0"]} gives 3.
        int selectedCout = 0;
        for (Integer key : expandableListAdapter.selectedIds.keySet()) {
            selectedCout = selectedCout + expandableListAdapter.selectedIds.get(key).size();
        }
        return selectedCout;
    }

    private void setActionModeTitle() {
        if (mVideoActionMode != null) {
            // Example: three selected items give the title "3 " followed by the localized selected
            // label.
            mVideoActionMode.setTitle(String.valueOf(getSelectedChildCount()) + " " + mVideoApplication.getString(R.string.selected));
        }
    }

    /**
     * This method is used to add data in the
     * spinner using array adapter
     *
     * @param spinner spinner reference
     * @param values  title for sorting
     */
    private void createSpinner(Spinner spinner, List<String> values) {
        try {
            // Uses the platform's simple spinner layouts, and the values list order fixes each
            // option's position.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * getting the title
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView and records the title shown by the previous screen, which
            // onDetach uses as a fallback.
            mVideoTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mVideoParentTitle = mVideoTextView.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * setting the title
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When a previous title exists and is not the about title, a Home value with no match
            // restores that title. In the other branch, a value with no match falls back to the
            // Videos title. Example: after a video was played Home is "HomePage", so the first
            // branch restores the previous screen's title.
            if (!mVideoParentTitle.equalsIgnoreCase("") && !mVideoParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mVideoTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mVideoTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mVideoTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mVideoTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mVideoTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mVideoTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mVideoTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mVideoTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mVideoTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mVideoTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mVideoTextView.setText(R.string.sync_now);
                } else {
                    mVideoTextView.setText(mVideoParentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mVideoTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mVideoTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mVideoTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mVideoTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mVideoTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mVideoTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mVideoTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mVideoTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mVideoTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mVideoTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mVideoTextView.setText(R.string.sync_now);
                } else {
                    mVideoTextView.setText(getString(R.string.videos));
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(mVideoTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overlay is hidden so it cannot stay visible if the view is reused.
        if (mVideoBlockLayout != null) {
            mVideoBlockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The completion receiver is registered on each resume and unregistered in onDestroy,
        // where a failure to unregister is only logged.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(downloadReceiver, intentFilter);
        if (mVideoBlockLayout != null) {
            mVideoBlockLayout.setVisibility(View.GONE);
        }
        try {
            mVideoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // The toolbar title is set back to Videos every time this screen returns to the
            // foreground.
            mVideoTextView.setText(R.string.videos);
            AccessibilityUtils.setAccessibilityForTextView(mVideoTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDestroy() {
        // A running download task is cancelled and its dialog dismissed before the receiver is
        // removed.
        if (mVideoDownloadTask != null && mVideoDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mVideoDownloadTask.cancel(true);
            if (mVideoLoaderDialog != null) {
                mVideoLoaderDialog.dismiss();
            }
        }
        try {

            if (downloadReceiver != null) {
                getActivity().unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);

        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == mVideoPrevious) {
            // An open action mode is finished first, so its selection is cleared before navigating
            // back.
            if (mVideoActionMode != null) {
                mVideoActionMode.finish();
            }
            getActivity().onBackPressed();
        } else if (view == mVideoNext) {
            // Next reopens the last played video from its kept bundle. Without one, it opens the
            // about screen only if the about icon was used earlier.
            if (mVideoBundle != null) {
                VideoPlayFragment videoPlay = new VideoPlayFragment();
                videoPlay.setArguments(mVideoBundle);
                addFragment(videoPlay, null, "videoResponse");
            } else {
                if ("AboutHomeFragment".equals(mVideoNextFragment)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", mVideoNextFragment);
                    AboutHomeFragment frag = new AboutHomeFragment();
                    frag.setArguments(bundle);
                    addFragment(frag, "AboutHomeFragment", "videoFragment");
                }
            }
        } else if (view == mVideoAbout) {
            Bundle bundle = new Bundle();
            // The bundle carries the earlier value of mVideoNextFragment, read before it is set to
            // "AboutHomeFragment". Clearing mVideoBundle makes Next open the about screen instead
            // of the last video.
            bundle.putString("nextFragment", mVideoNextFragment);
            mVideoNextFragment = "AboutHomeFragment";
            mVideoBundle = null;
            AboutHomeFragment frag = new AboutHomeFragment();
            frag.setArguments(bundle);
            addFragment(frag, "AboutHomeFragment",
                    "homeFragment1");
            mVideoNext.setVisibility(View.VISIBLE);
            mVideoBlockLayout.setVisibility(View.GONE);
        } else if (view == mVideoButton1) {
            // First error-page button opens the system Wi-Fi settings; the second one just hides
            // the error page.
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (view == mVideoButton2) {
            mVideoErrorPage.setVisibility(View.GONE);
        }

    }

    public void destroyActionMode() {
        // Also reached from onDestroyActionMode, so ending the mode by any route resets the state
        // below.
        if (mVideoActionMode != null) {
            mVideoActionMode.finish();
        }
        // Clearing the field makes later taps play videos again.
        mVideoActionMode = null;
        expandableListAdapter.showView();
        mVideoLLTitle.setVisibility(View.VISIBLE);
        mVideoToolbar.setVisibility(View.VISIBLE);
        // A new empty map replaces the selection before the redraw, which also resets the count
        // used by getSelectedChildCount to zero.
        expandableListAdapter.selectedIds = new HashMap<>();
        expandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Starts one Picasso load per thumbnail URL, named after the matching video with the same
     * sanitizing as the video file, so both share a base name. An exception, such as a null name,
     * is logged and stops the remaining loads.
     */
    private void downloadThumbnail(final List<VideoResponse> videoResponse, final List<String> imageList) {
        try {
            for (int i = 0; i < imageList.size(); i++) {
                final String fileName = videoResponse.get(i).getName().replaceAll("[^\\w\\s]", "");
                Picasso.with(getActivity().getApplicationContext()).load(imageList.get(i)).into(getTarget(fileName));
            }
        } catch (Exception e) {
            Log.w("Exception", e);
        }
    }

    /**
     * Picasso holds targets only weakly, so thumbnailTargets keeps each one reachable until its
     * bitmap arrives or fails. The field holds the latest one.
     */
    private Target getTarget(final String fileName) {
        target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Dropping the strong reference once the bitmap arrives lets the target be garbage
                // collected.
                thumbnailTargets.remove(this);
                // Picasso delivers this callback on the main thread, so the file write runs on a
                // new thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // The path is <files>/imagethumbnails/<name>.jpg; an existing file is
                            // deleted and recreated so the write starts from an empty file.
                            String filename = imagethumbnailpath.getAbsolutePath() + "/" + fileName + ".jpg";
                            File file = new File(filename);
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(file);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The bitmap is encoded as PNG into memory first, then written to the
                            // file in one call.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
                            ostream.write(baos.toByteArray());
                            ostream.close();
                        } catch (IOException e) {
                            Log.e("IOException", e.getLocalizedMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load also drops the strong reference; nothing is written.
                thumbnailTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        thumbnailTargets.add(target);
        return target;
    }

    /**
     * Rebuilds videodetail.js from the .mp4 files in the internal video folder. Example: files
     * "Cats Eye Exam.mp4" and "notes.txt" give ["Cats Eye Exam"]. An empty folder deletes
     * videodetail.js, while a folder with files but no .mp4 leaves it unchanged.
     */
    public void updateVideoListinJSFile() {
        File videoFileStorageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");

        if (!videoFileStorageDir.exists()) {
            videoFileStorageDir.mkdirs();
        }
        File files = new File(videoFileStorageDir.getAbsolutePath() + "/");
        if (!files.exists()) {
            files.mkdir();
        }
        // listFiles returns null when the path is not a directory or cannot be read; nothing is
        // changed in that case.
        File list[] = files.listFiles();


        ArrayList<String> videoList = new ArrayList<>();
        String temp = " ";

        if (list != null) {
            if (list.length != 0) {
                for (File f : list) {
                    // only downloaded videos are listed, without the ".mp4" extension
                    if (f.getName().endsWith(".mp4")) {
                        temp = f.getName().toString();
                        // Strips the four-character extension: "Cats Eye Exam.mp4" has length 17,
                        // and substring(0, 13) gives "Cats Eye Exam".
                        videoList.add(temp.substring(0, temp.length() - 4));
                    }
                }

                if (videoList.size() != 0) {

                    jsFilecreation(videoList);
                    ThumbnailFilecreation();
                }
            } else {
                File jsFileStorageDirectory = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                if (!jsFileStorageDirectory.exists()) {
                    jsFileStorageDirectory.mkdirs();
                }
                File jsFileStorageDirectoryFile = new File(jsFileStorageDirectory.getAbsolutePath(), "customscript");
                File detailFile = new File(jsFileStorageDirectoryFile.getAbsolutePath(), "videodetail.js");
                detailFile.delete();
            }
        }
    }

    private boolean isVideoRequestPermission() {
        return true;
    }

    private void ThumbnailFilecreation() {
    }

    /**
     * Writes a JavaScript assignment such as var downloadedVideos = ["Cats Eye Exam","Dog
     * Dental"]. FileWriter truncates an existing file, so both branches replace the whole content,
     * and an IOException is only printed.
     */
    private void jsFilecreation(ArrayList<String> videoList) {
//creating js file for user downloaded videos
        File jsFileStorageDirectory = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        if (!jsFileStorageDirectory.exists()) {
            jsFileStorageDirectory.mkdirs();
        }
        File jsFileStorageDirectoryFile = new File(jsFileStorageDirectory.getAbsolutePath(), "customscript");
        File detailFile = new File(jsFileStorageDirectoryFile.getAbsolutePath(), "videodetail.js");
        BufferedWriter bw = null;
        if (!detailFile.exists()) {
            try {
                detailFile.createNewFile();
                bw = new BufferedWriter(new FileWriter(detailFile));

                // JSONArray escapes quotes and backslashes in the names, so the output stays a
                // valid array literal.
                JSONArray json = new JSONArray(videoList);
                bw.write("var downloadedVideos = ");
                bw.write(json.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                bw = new BufferedWriter(new FileWriter(detailFile));
                JSONArray json = new JSONArray(videoList);
                bw.write("var downloadedVideos = ");
                bw.write(json.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Returns null for a null list; otherwise it keeps both order and size, so list indexes still
     * pair with the videos.
     */
    private static List<String> convertToHttpsUrls(List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<String> httpsUrls = new ArrayList<>();
        for (String url : urls) {
            httpsUrls.add(convertToHttpsUrl(url));
        }
        return httpsUrls;
    }

    private static String convertToHttpsUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.replace("http://", "https://");
    }

    /**
     * Callback the fragment hands to each CustomExpandableListAdapter. onChildClick receives the
     * tapped row view with its group and child positions. onChildLongClick carries no position;
     * the fragment only uses it to open the action mode.
     */
    public interface ItemClickListener {
        void onChildClick(View v, int groupPosition, int childPosition);
        void onChildLongClick();
    }
}
