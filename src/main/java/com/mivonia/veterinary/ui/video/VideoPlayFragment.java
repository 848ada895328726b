/*
 * Plays one veterinary video on a surface and shows its title, description, citation and
 * related-topic links, with favorite, about, next and back controls. onCreateView creates a fresh
 * shared MediaPlayer, binds the views, loads the local video catalog JSON and reads the arguments;
 * getValues then plays a downloaded file directly or, when online, fetches account keys and a
 * playback manifest and streams the smallest MP4 source. Preparation is asynchronous: onPrepared
 * attaches the controller and starts playback only if the fragment is resumed. The static player
 * is shared across instances, so each teardown path releases it only under specific ownership or
 * null checks. Full-screen state lives in two opposite flags that rotation and back handling read.
 */
package com.mivonia.veterinary.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.model.VideokeyResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the surface callback, the prepared listener, the controller's player interface and the
 * location adapter's callback, so every playback call from the controller goes through the
 * null-guarded wrappers below rather than touching the player directly.
 */
public class VideoPlayFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, DataTransfer {
    /**
     * Static, so a newly created video screen can reach and release the player left by an earlier
     * one; every wrapper checks it for null because stopPlaying and onDestroyView set it to null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, saved in onPause and sought back to in onResume.
     */
    private int position;
    /**
     * Set only in onPrepared; onResume uses it so start is never called on a player that is still
     * preparing.
     */
    private boolean mPrepared;
    /**
     * The player this instance created, compared by reference in onDestroyView so a later screen's
     * player is not released.
     */
    private MediaPlayer mOwnPlayer;
    private String mVideoPlayParentTitle = "";
    private String name = "";
    private String mVideoPlayId = "";
    private String mVideoPlayNxtFrag = "";
    private String mVideoPath = "";
    private String mVideoPlayURL = "";
    /**
     * Holds the strings "true" or "false" (or empty before a check) rather than a boolean; "true"
     * means a downloaded copy exists and playback uses the local file.
     */
    private String mVideoPlayFilePresent = "";
    private String mRelatedTopicName = "";
    private String mRelatedTopicID = "";
    private String mvideodsc = "";
    private String mLCitation;
    /**
     * Always the opposite of fullview after a toggle; starts true, meaning the toolbar and bottom
     * bar are shown.
     */
    private boolean fullViewflag=true;
    private View mVideoPlayRootView;
    private Button mVideoPlayButton1, mVideoPlayButton2;
    private ImageView mVideoPlayIvBmFavorite, mVideoPlayIvBmNxt, mVideoPlayIvBmPrevious, mVideoPlayIvLcAbout;
    private View upperdummy, lowerdummy, VideoPlayleftdummy, VideoPlayrightdummy;
    private TextView mTvTitle,mVideoPlayText;
    private TextView mLCitationText;
    private RelativeLayout mCommonBottomBar;
    /**
     * The three favorite lists are parallel: index i in each describes the same video, so adds and
     * removes must hit all three at the same index.
     */
    private List<String> mVideoPlayFavVideosCategoryList;
    private List<String> mVideoPlayFavVideosTopicList;
    private List<String> mVideoPlayFavVideosUrlList;
    /**
     * Four parallel shortcut lists, also kept aligned by index and persisted together.
     */
    private List<String> mVideoPlayShortcutTopicList, mVideoPlayShortcutUrlList, mVideoPlayShortcutSectionList, mVideoPlayShortcutChapterList;
    private StorageUtil mVideoPlayStore;
    private ProfessionalApplication mVideoPlayApplication;
    /**
     * True while in full screen; read by the back key and the previous button to leave full screen
     * before navigating back.
     */
    private boolean fullview;
    private ScrollView lowerview;
    private LinearLayout videolayout;
    private LinearLayout containerr;
    private VideoControllerView controller;
    /**
     * Both fields end up pointing at the same list parsed from video.json, or stay null if reading
     * it failed.
     */
    private List<VideoResponse> mVideosFraResponseList, mVideosFraTempMediaList;
    private DbHelper dbHelper;
    private TextView videoDescTopic;
    private TextView errtextview2;
    private LinearLayout mErrorPage;
    private RelativeLayout home_rel;
    private ProgressBar progressBar;
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;
    RecyclerView locationRecyclerView;
    private LinearLayout mLLLocation;
    private Toolbar toolbarView;
    /**
     * The "videoResponse" argument, either a VideoResponse or a plain String video name depending
     * on the caller.
     */
    private Object obj;
    private StorageUtil mStore;
    /**
     * Order matters: the player must exist before getValues may start playback, views must be
     * bound before setViews and getValues touch them, and the catalog JSON must be loaded before
     * getValues searches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVideoPlayRootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        setRetainInstance(true);
        initialValues();
        initialization();
        getVideojsondata();
        getValues();
        setViews();
        setOnclickListenerMethods();
        getDisplayforTab();
        // The root view must be focusable and focused to receive the hardware back key in the
        // listener below.
        mVideoPlayRootView.setFocusableInTouchMode(true);
        mVideoPlayRootView.requestFocus();
        mVideoPlayRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down is handled. In full screen the press just leaves full screen
                // and is consumed; otherwise playback is stopped and false lets the normal back
                // navigation run.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fullview) {
                        toggleFullScreen();
                        return true;
                    } else {
                        stopPlaying();
                    }
                }
                return false;
            }
        });
        return mVideoPlayRootView;
    }

    /**
     * Initial layout by orientation. Landscape gives the video 0.8 weight and the description 0.2;
     * portrait gives both 0.8, so each takes half the column, and the spacer views 0.5. Toolbar
     * and bottom bar start visible on a white background.
     */
    private void setViews() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayleftdummy.setVisibility(View.VISIBLE);
            VideoPlayrightdummy.setVisibility(View.VISIBLE);
            mCommonBottomBar.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            LinearLayout.LayoutParams paramsvideolayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            videolayout.setLayoutParams(paramsvideolayout);
            LinearLayout.LayoutParams paramslowerview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            lowerview.setLayoutParams(paramslowerview);
            LinearLayout.LayoutParams paramsupperdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            upperdummy.setLayoutParams(paramsupperdummy);
            LinearLayout.LayoutParams paramslowerdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            lowerdummy.setLayoutParams(paramslowerdummy);

        } else {
            VideoPlayleftdummy.setVisibility(View.GONE);
            VideoPlayrightdummy.setVisibility(View.GONE);
            mCommonBottomBar.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            LinearLayout.LayoutParams paramsvideolayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            videolayout.setLayoutParams(paramsvideolayout);
            LinearLayout.LayoutParams paramslowerview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            lowerview.setLayoutParams(paramslowerview);
            LinearLayout.LayoutParams paramsupperdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
            upperdummy.setLayoutParams(paramsupperdummy);
            LinearLayout.LayoutParams paramslowerdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
            lowerdummy.setLayoutParams(paramslowerdummy);

        }
    }

    /**
     * Treats devices whose smallest side is at least 600 dp as tablets; for example 1200 by 1920
     * pixels at density 2.0 gives 600 by 960 dp, so the minimum 600 qualifies.
     */
    private void getDisplayforTab() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float widthDp = widthPixels / metrics.density;
        float heightDp = heightPixels / metrics.density;
        float smallestWidth = Math.min(widthDp, heightDp);

        if (smallestWidth >= 600) {
            // On tablets the location list gets 0.2 weight and a 10 dp left margin, which is 20
            // pixels at density 2.0.
            LinearLayout.LayoutParams paramsLocationLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            mLLLocation.setLayoutParams(paramsLocationLayout);
            float density = getResources().getDisplayMetrics().density;
            ((ViewGroup.MarginLayoutParams) mLLLocation.getLayoutParams()).leftMargin = (int) (10 * density);
        }
    }

    /**
     * Decides how to play and fills every text and icon from the arguments, the catalog JSON and
     * stored favorites; playback may start here or after network calls.
     */
    private void getValues() {
        this.obj = getArguments().getSerializable("videoResponse");
        mVideoPath = getArguments().getString("path");
        mVideoPlayURL = getArguments().getString("mVideoURL");
        // A present "TopicVideo" key forces the value "topicvideos"; otherwise the value of the
        // "topicvideos" key is used, which may be null.
        String Topicvideo = getArguments().containsKey("TopicVideo") ? "topicvideos" : getArguments().getString("topicvideos");
        mvideodsc = getArguments().getString("videodescription");

        // Matches the catalog entry whose id equals the path argument, ignoring case; when obj is
        // a VideoResponse its own fields overwrite these values below.
        for (int i = 0; mVideosFraTempMediaList != null && i < mVideosFraTempMediaList.size(); i++) {
            if (mVideosFraTempMediaList.get(i).getVideoId().equalsIgnoreCase(mVideoPath)) {
                mvideodsc = mVideosFraResponseList.get(i).getVasontDescription();
                mRelatedTopicName = mVideosFraResponseList.get(i).getRelatedTopicName();
                mRelatedTopicID = mVideosFraResponseList.get(i).getRelatedTopicId();
                mLCitation = mVideosFraResponseList.get(i).getCitation();
            }
        }

        if (obj instanceof VideoResponse) {
            final VideoResponse videoResponse = (VideoResponse) obj;
            name = videoResponse.getName();
            mVideoPlayId = videoResponse.getVideoId();
            mvideodsc = videoResponse.getVasontDescription();
            mLCitation = videoResponse.getCitation();
            mRelatedTopicName = videoResponse.getRelatedTopicName();
            mRelatedTopicID = videoResponse.getRelatedTopicId();
            // An online item always goes through the catalog request, which can still fall back to
            // a downloaded copy; an offline item plays the path argument directly as a local file.
            if (videoResponse.isOnline()) {
                mVideoPlayFilePresent = "false";
                getVideoFromCatalog(mVideoPlayId);
            } else {
                mVideoPlayFilePresent = "true";
                playVideo(mVideoPath, "PATH");
            }
            getLocationListData();

        } else {
            // Both the search case and a plain String obj take the name and id the same way and
            // ask VideoUtils whether a downloaded file exists for that name.
            if (mVideoPlayURL != null) {
                if ("searchType".equals(mVideoPlayURL)) {
                    name = (String) obj;
                    mVideoPlayId = getArguments().getString("path");
                    mVideoPlayFilePresent = VideoUtils.checkVideoFileExist(name);
                }else if (obj instanceof String) {
                    name = (String) obj;
                    mVideoPlayId = getArguments().getString("path");
                    mVideoPlayFilePresent = VideoUtils.checkVideoFileExist(name);
                }

            }
            // An empty or "false" presence value falls to the catalog request, so a null URL
            // argument also streams.
            if ("true".equals(mVideoPlayFilePresent)) {
                File mediaStorageDirs = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");
                if (!mediaStorageDirs.exists()) {
                    mediaStorageDirs.mkdirs();
                }
                // The download file name is the title with every character other than letters,
                // digits, underscore and whitespace removed, e.g. "Ear Exam (Canine)" becomes
                // ".../MSDDownloadVideos/Ear Exam Canine.mp4".
                String nameVideosplit = name.replaceAll("[^\\w\\s]", "");
                mVideoPath = mediaStorageDirs.getAbsolutePath() + "/" + nameVideosplit + ".mp4";
                playVideo(mVideoPath, "PATH");
            } else {
                mVideoPlayFilePresent = "false";
                getVideoFromCatalog(mVideoPlayId);
            }
            getLocationListData();
        }

        // An empty or missing description hides the description view entirely instead of showing
        // blank HTML.
        if (mvideodsc == null || "".equalsIgnoreCase(mvideodsc)) {
            videoDescTopic.setVisibility(View.GONE);
        } else {
            videoDescTopic.setText (Html.fromHtml(mvideodsc));
        }

        if (mLCitation != null) {
            mLCitationText.setText(Html.fromHtml (mLCitation));
        }

        mVideoPlayFavVideosCategoryList = mVideoPlayStore.getListString("videosCategoryName_fav");
        mVideoPlayFavVideosTopicList = mVideoPlayStore.getListString("videosTopicName_fav");
        mVideoPlayFavVideosUrlList = mVideoPlayStore.getListString("videosTopicUrl_fav");

        // Favorites are keyed by video name, so the star reflects whether this name is already in
        // the stored topic list.
        if (!mVideoPlayFavVideosTopicList.contains(name)) {
            mVideoPlayIvBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            mVideoPlayIvBmFavorite.setImageResource(R.drawable.favoriteactive);
        }

        mVideoPlayShortcutTopicList = mVideoPlayStore.getListString("medicalTopicName_shortcuts");
        mVideoPlayShortcutUrlList = mVideoPlayStore.getListString("medicalTopicUrl_shortcuts");
        mVideoPlayShortcutSectionList = mVideoPlayStore.getListString("medicalSectionName_shortcuts");
        mVideoPlayShortcutChapterList = mVideoPlayStore.getListString("medicalChapterName_shortcuts");

        // Videos opened from a topic hide the favorite and about icons; invisible rather than gone
        // keeps the bottom bar layout unchanged.
        if (Topicvideo != null && !("".equalsIgnoreCase(Topicvideo))) {
            if ("topicvideos".equalsIgnoreCase(Topicvideo)) {
                mVideoPlayIvBmFavorite.setVisibility(View.INVISIBLE);
                mVideoPlayIvLcAbout.setVisibility(View.INVISIBLE);
            }
        }

        mTvTitle.setText(Html.fromHtml (name));
        // The analytics event's last value records the source: "0" for a downloaded file, "1" for
        // streaming.
        if(mVideoPlayFilePresent.equalsIgnoreCase("true")) {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View",
                    AnalyticsUtils.getInstance().getTitle(name), "", "0");
        }else{
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View",
                    AnalyticsUtils.getInstance().getTitle(name), "", "1");
        }
    }

    /**
     * Releases any player left by a previous video screen before creating this screen's own; an
     * exception here is only logged, leaving later calls to rely on the null checks.
     */
    private void initialValues() {
        try {
            mVideoPlayApplication = (ProfessionalApplication) getActivity().getApplication();
            mVideoPlayStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mOwnPlayer = mediaPlayer;
            mPrepared = false;
            controller = new VideoControllerView(getActivity());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialization() {
        // Binds fragment views and looks up the toolbar, title text and background container in
        // the hosting activity, since those belong to the activity layout.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mVideoPlayButton1 = (Button) mVideoPlayRootView.findViewById(R.id.button1);
        mVideoPlayButton2 = (Button) mVideoPlayRootView.findViewById(R.id.button2);
        mVideoPlayIvBmFavorite = (ImageView) mVideoPlayRootView.findViewById(R.id.mIvBmbFavorite);
        mVideoPlayIvBmNxt = (ImageView) mVideoPlayRootView.findViewById(R.id.mIvBmbNext);
        mVideoPlayIvBmPrevious = (ImageView) mVideoPlayRootView.findViewById(R.id.mIvBmbPrevious);
        mVideoPlayIvLcAbout = (ImageView) mVideoPlayRootView.findViewById(R.id.mIvLcAbout);
        lowerview = (ScrollView) mVideoPlayRootView.findViewById(R.id.desc_layout);
        upperdummy = (View) mVideoPlayRootView.findViewById(R.id.upperdummy);
        lowerdummy = (View) mVideoPlayRootView.findViewById(R.id.lowerdummy);
        VideoPlayleftdummy = (View) mVideoPlayRootView.findViewById(R.id.left);
        VideoPlayrightdummy = (View) mVideoPlayRootView.findViewById(R.id.right);
        containerr = (LinearLayout) mVideoPlayRootView.findViewById(R.id.video_container);
        videolayout = (LinearLayout) mVideoPlayRootView.findViewById(R.id.videolayout);
        mErrorPage = (LinearLayout) mVideoPlayRootView.findViewById(R.id.mErrorPage);
        errtextview2 = (TextView) mVideoPlayRootView.findViewById(R.id.errtextview2);
        mLCitationText = (TextView) mVideoPlayRootView.findViewById(R.id.mLCitationText);
        mLLLocation = (LinearLayout) mVideoPlayRootView.findViewById(R.id.locationlayout);
        videoDescTopic = (TextView) mVideoPlayRootView.findViewById(R.id.txt_description);
        mCommonBottomBar = (RelativeLayout) mVideoPlayRootView.findViewById(R.id.mCommonBottomBar);
        mTvTitle = (TextView) mVideoPlayRootView.findViewById(R.id.mTvTitle);
        locationRecyclerView = mVideoPlayRootView.findViewById(R.id.location_listview);
        dbHelper = new DbHelper(getActivity().getApplicationContext());
        progressBar = mVideoPlayRootView.findViewById(R.id.progress);
        // The spinner stays up until onPrepared or a failed request hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        SurfaceView videoSurface = (SurfaceView) mVideoPlayRootView.findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the video shows the controller; returning false leaves the event
                // unconsumed.
                controller.show();
                return false;
            }
        });
        // Registers this fragment so the player is attached to the surface when it is created and
        // detached when it is destroyed.
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        home_rel = getActivity().findViewById(R.id.home_rel);
        mVideoPlayText=getActivity().findViewById(R.id.toolbartext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the target fragment before the state is saved.
        setTargetFragment(null, -1);
    }

    private void setOnclickListenerMethods() {
        mVideoPlayIvBmFavorite.setOnClickListener(this);
        mVideoPlayIvBmPrevious.setOnClickListener(this);
        mVideoPlayIvLcAbout.setOnClickListener(this);
        mVideoPlayIvBmNxt.setOnClickListener(this);
        mVideoPlayButton1.setOnClickListener(this);
        mVideoPlayButton2.setOnClickListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    //OncofigurationChanged
    @Override
    public void onConfigurationChanged(Configuration configure) {
        // Same weights as setViews, except that while in full screen (fullViewflag false) the
        // toolbar and bottom bar stay hidden on black, so rotating does not bring the chrome back.
        super.onConfigurationChanged(configure);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayleftdummy.setVisibility(View.VISIBLE);
            VideoPlayrightdummy.setVisibility(View.VISIBLE);
            if (fullViewflag) {
                mCommonBottomBar.setVisibility(View.VISIBLE);
                toolbarView.setVisibility(View.VISIBLE);
                home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }else{
                mCommonBottomBar.setVisibility(View.GONE);
                toolbarView.setVisibility(View.GONE);
                home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            }
            LinearLayout.LayoutParams paramsvideolayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            videolayout.setLayoutParams(paramsvideolayout);
            LinearLayout.LayoutParams paramslowerview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            lowerview.setLayoutParams(paramslowerview);
            LinearLayout.LayoutParams paramsupperdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            upperdummy.setLayoutParams(paramsupperdummy);
            LinearLayout.LayoutParams paramslowerdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.2f);
            lowerdummy.setLayoutParams(paramslowerdummy);


        } else {
            VideoPlayleftdummy.setVisibility(View.GONE);
            VideoPlayrightdummy.setVisibility(View.GONE);
            if (fullViewflag) {
                mCommonBottomBar.setVisibility(View.VISIBLE);
                toolbarView.setVisibility(View.VISIBLE);
                home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }else{
                mCommonBottomBar.setVisibility(View.GONE);
                toolbarView.setVisibility(View.GONE);
                home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            }
            LinearLayout.LayoutParams paramsvideolayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            videolayout.setLayoutParams(paramsvideolayout);
            LinearLayout.LayoutParams paramslowerview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
            lowerview.setLayoutParams(paramslowerview);
            LinearLayout.LayoutParams paramsupperdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
            upperdummy.setLayoutParams(paramsupperdummy);
            LinearLayout.LayoutParams paramslowerdummy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
            lowerdummy.setLayoutParams(paramslowerdummy);
        }
    }

//videoplay from catalog
    private void getVideoFromCatalog(String VideoPlayId) {
        // Online it requests the playback keys; offline it can only play a previously downloaded
        // file, otherwise it shows the error page with the not-connected text.
        if (mVideoPlayApplication.isNetworkAvailable()) {
            callVideoKeyApi();
        } else {
            if (name != null) {
                mVideoPlayFilePresent = VideoUtils.checkVideoFileExist(name);
                if ("true".equals(mVideoPlayFilePresent)) {
                    File mediaStorageDirs = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");
                    if (!mediaStorageDirs.exists()) {
                        mediaStorageDirs.mkdirs();
                    }
                    String nameVideosplit = name.replaceAll("[^\\w\\s]", "");
                    mVideoPath = mediaStorageDirs.getAbsolutePath() + "/" + nameVideosplit + ".mp4";
                    videopl(mVideoPath);
                } else {
                    mErrorPage.bringToFront();
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }
        }
    }

    /**
     * Account id and policy key are cached in storage: when both are empty they are fetched once
     * and saved, and when both are present the cached values are used with no key request.
     */
    private void callVideoKeyApi() {
        if(mStore.getString("videoAccId").equals("") &&
                mStore.getString("videoPolicyKey").equals("")) {
            Call<VideokeyResponse> videoKeyCall = new RetrofitRestClient()
                    .urlInfoRetrofit("https://api.manuals.example/").getvideoKeyResponse("manuals/v1/videokey");
            videoKeyCall.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    VideokeyResponse result = response.body();
                    // A missing body is handled exactly as a network failure: a toast and the
                    // spinner hidden.
                    if (result == null) {
                        onFailure(call, null);
                        return;
                    }
                    String accId = result.getAccountId();
                    String policyKey = result.getPolicyKey();
                    mStore.setString("videoAccId",accId);
                    mStore.setString("videoPolicyKey",policyKey);
                    getVideoUrl(accId, policyKey);
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    mErrorPage.setVisibility(View.GONE);
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else if(!mStore.getString("videoAccId").equals("") &&
                !mStore.getString("videoPolicyKey").equals("")){
            String accId = mStore.getString("videoAccId");
            String policyKey = mStore.getString("videoPolicyKey");
            getVideoUrl(accId, policyKey);
        }

    }

    /**
     * Requests the playback manifest for this video id under the given account, passing the policy
     * key with the request.
     */
    private void getVideoUrl(String accountId, String policyKey) {
        String url = String.format("https://edge.api.brightcove.com/playback/v1/accounts/%s/videos/%s", accountId, mVideoPlayId);
        Call<VideoData> videodataCall = new RetrofitRestClient()
                .urlInfoRetrofit("https://api.manuals.example/")
                .getVideo(policyKey, url);
        videodataCall.enqueue(new Callback<VideoData>() {
            @Override
            public void onResponse(Call<VideoData> call, Response<VideoData> response) {
                VideoData data =  response.body();
                mErrorPage.setVisibility(View.GONE);
                // Even after the manifest arrives, a VideoResponse item is checked again for a
                // downloaded copy, which is played in preference to streaming.
                if (obj != null) {
                    if (obj instanceof VideoResponse) {
                        VideoResponse videoResponse = (VideoResponse) obj;
                        name = videoResponse.getName();
                        mVideoPlayFilePresent = VideoUtils.checkVideoFileExist(name);
                    }
                    if ("true".equals(mVideoPlayFilePresent)) {
                        File mediaStorageDirs = new File(ProfessionalApplication.getFilesDirectory(), "MSDDownloadVideos");
                        if (!mediaStorageDirs.exists()) {
                            mediaStorageDirs.mkdirs();
                        }
                        String nameVideosplit = name.replaceAll("[^\\w\\s]", "");
                        mVideoPath = mediaStorageDirs.getAbsolutePath() + "/" + nameVideosplit + ".mp4";
                        videopl(mVideoPath);
                    } else {
                        mVideoPlayFilePresent = "false";
                        if (data != null) {
                            getVideoFromLoop(data);
                        } else {
                            onFailure(call, null);
                        }
                    }
                } else if (data != null) {
                    getVideoFromLoop(data);
                } else {
                    onFailure(call, null);
                }
            }

            // On failure, the progress bar is hidden and a message is shown.
            @Override
            public void onFailure(Call<VideoData> call, Throwable t) {
                mErrorPage.setVisibility(View.GONE);
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    // picks the mp4 source with the smallest size
    private void getVideoFromLoop(VideoData data) {
        // Example: sizes 900, 300 and 500 sort to 300 first, and the scan stops at index 1, the
        // first source whose size is 300.
        List<SourceData> sources = data.getMp4Sources();
        int top=0;
        int forLoop = sources.size();
        List<Integer> size = new ArrayList<>();
        for (int j = 0; j < forLoop; j++) {
            size.add(sources.get(j).getSize());
        }
        Collections.sort(size);
        for (int l = 0; l < size.size(); l++) {
            if (sources.get(l).getSize() == (size.get(0))) {
                top = l;
                break;
            }
        }
        mVideoPlayURL = sources.get(top).getSrc();
        if (!mVideoPlayURL.startsWith("https")) {
            String strr = mVideoPlayURL.substring(4);
            mVideoPlayURL = "https" + strr;
        }
        playVideo(mVideoPlayURL,"URI");
    }

    //play
    public void playVideo(String strVideoURL,String type) {
        // The type string picks the overload: "URI" streams a parsed URI and "PATH" plays a file
        // path; any other value plays nothing, and exceptions are only logged.
        try {
            if("URI".equals(type)) {
                videopl(Uri.parse(strVideoURL));
            }else if("PATH".equals(type)){
                videopl(strVideoURL);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Saves the activity's current toolbar title so onDetach can restore it when this screen
        // goes away.
        super.onAttach(activity);
        try {
            mVideoPlayText = activity.findViewById(R.id.toolbartext);
            mVideoPlayParentTitle = mVideoPlayText.getText().toString();
            toolbarView = activity.findViewById(R.id.toolbar);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel = activity.findViewById(R.id.home_rel);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    @Override
    public void onDetach() {
        // Restores the parent title, but the final call after the try block leaves the toolbar
        // showing the videos string.
        super.onDetach();
        try {
            mVideoPlayText.setText(Html.fromHtml (mVideoPlayParentTitle));
            AccessibilityUtils.setAccessibilityForTextView(mVideoPlayText);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        mVideoPlayText.setText(R.string.videos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a prepared player that is not playing is moved back to the saved position and started.
        if (mediaPlayer != null) {
            if (mPrepared && !mediaPlayer.isPlaying()) {
                seekTo(position);
                mediaPlayer.start();
            }
        }
        // The toolbar title is reset to the video name each time, since other screens change the
        // shared toolbar text.
        try {
            mVideoPlayText = (TextView) getActivity().findViewById(R.id.toolbartext);
            mVideoPlayText.setText(Html.fromHtml (name));
            AccessibilityUtils.setAccessibilityForTextView(mVideoPlayText);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Persists the three parallel favorite lists under the same keys getValues reads them from.
     */
    private void mPutFavoriteListDetails() {
        mVideoPlayStore.putListString("videosCategoryName_fav", mVideoPlayFavVideosCategoryList);
        mVideoPlayStore.putListString("videosTopicName_fav", mVideoPlayFavVideosTopicList);
        mVideoPlayStore.putListString("videosTopicUrl_fav", mVideoPlayFavVideosUrlList);
    }

    @Override
    public void onClick(View v) {
        // The two buttons belong to the error page: one opens Wi-Fi settings, the other goes back.
        if (v == mVideoPlayButton1) {
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (v == mVideoPlayButton2) {
            getActivity().onBackPressed();
        } else if (v == mVideoPlayIvLcAbout) {
            // Playback is stopped and the player released before the about screen opens, so
            // returning here does not resume it.
            stopPlaying();
            Bundle b = new Bundle();
            // The bundle receives the old value of mVideoPlayNxtFrag, which is then set so the
            // next icon reopens the about screen.
            b.putString("nextFragment", mVideoPlayNxtFrag);
            b.putString("topicId", mRelatedTopicID);
            b.putString("topicName", mRelatedTopicName);
            VideoResponse response = new VideoResponse();
            response.setVideoId(mVideoPlayId);
            response.setName(name);
            response.setVasontDescription(mvideodsc);
            response.setRelatedTopicId(mRelatedTopicID);
            response.setRelatedTopicName(mRelatedTopicName);
            response.setCitation(mLCitation);
            b.putSerializable("videoResponse", response);
            mVideoPlayNxtFrag = "AboutHomeFragment";
            AboutHomeFragment abouthome = new AboutHomeFragment();
            abouthome.setArguments(b);
            addFragment(abouthome, "AboutHomeFragment", "VideoPlayAbout");
            mVideoPlayIvBmNxt.setVisibility(View.VISIBLE);
        } else if (v == mVideoPlayIvBmNxt) {
            // Next reopens the about screen once it has been opened from here; otherwise it opens
            // the topic screen only in its marked state with a related topic id or name.
            if ("AboutHomeFragment".equals(mVideoPlayNxtFrag)) {
                Bundle b = new Bundle();
                b.putString("nextFragment", mVideoPlayNxtFrag);
                AboutHomeFragment abouthome = new AboutHomeFragment();
                abouthome.setArguments(b);
                addFragment(abouthome, "AboutHomeFragment", "videoPlayFragment");
            } else if ("VideoPlayFrag".equals(mVideoPlayNxtFrag)
                    && (!mRelatedTopicID.isEmpty() || !mRelatedTopicName.isEmpty() || !"".equals(mRelatedTopicID) || !"".equals(mRelatedTopicName))) {
                TopicsFragment fragment = new TopicsFragment();
                Bundle b = new Bundle();
                b.putString("topicName", mRelatedTopicName);
                b.putString("topicId", mRelatedTopicID);
                b.putString("topicId", mRelatedTopicID);
                b.putString("topicName", mRelatedTopicName);

                VideoResponse response = new VideoResponse();
                response.setVideoId(mVideoPlayId);
                response.setName(name);
                response.setVasontDescription(mvideodsc);
                response.setRelatedTopicId(mRelatedTopicID);
                response.setRelatedTopicName(mRelatedTopicName);
                response.setCitation(mLCitation);
                b.putSerializable("videoResponse", response);
                fragment.setArguments(b);
                addFragment(fragment, null, "VideoPlayFrag");
            }
        } else if (v == mVideoPlayIvBmPrevious) {
            try {
                final String Search = getArguments().getString("SearchActivity");
                if (VideoFragment.getVideoFragm() != null) {
                    VideoFragment.getVideoFragm().getmVideoBlockLayout().setVisibility(View.GONE);
                }

                // A video opened from search with "videos" finishes the activity; the full-screen
                // or back handling below still runs afterwards.
                if ("videos".equalsIgnoreCase(Search)) {
                    getActivity().finish();
                }

                if (fullview) {
                    toggleFullScreen();
                } else {
                    stopPlaying();
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        } else if (v == mVideoPlayIvBmFavorite) {
            // The three pinned favorite slots are loaded so that removing this video can also
            // clear any slot that holds it.
            Favorite1Items item = (Favorite1Items) mVideoPlayStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items item2 = (Favorite1Items) mVideoPlayStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items item3 = (Favorite1Items) mVideoPlayStore.getObject("Favorite3", Favorite1Items.class);

            int search;
            int location;
            // The lists are saved once before the toggle and again at the end, so both the old and
            // the changed state reach storage.
            mPutFavoriteListDetails();
            // Adding appends the same index to all three lists: the videos category label, the
            // name and the video id.
            if (!mVideoPlayFavVideosTopicList.contains(name)) {
                mVideoPlayFavVideosCategoryList.add(getString(R.string.videos));
                mVideoPlayFavVideosTopicList.add(name);
                mVideoPlayFavVideosUrlList.add(mVideoPlayId);
                mVideoPlayIvBmFavorite.setImageResource(R.drawable.favoriteactive);
            } else if (mVideoPlayFavVideosTopicList.contains(name)) {
                search = mVideoPlayFavVideosTopicList.indexOf(name);
                if (search != -1) {
                    // Each pinned slot whose name equals the removed entry is cleared by storing
                    // null.
                    if (item.getName() != null) {
                        if (item.getName().equals(mVideoPlayFavVideosTopicList.get(search))) {
                            mVideoPlayStore.putObject("Favorite1", null);
                        }
                    }

                    if (item2.getName() != null) {
                        if (item2.getName().equals(mVideoPlayFavVideosTopicList.get(search))) {
                            mVideoPlayStore.putObject("Favorite2", null);
                        }
                    }

                    if (item3.getName() != null) {
                        if (item3.getName().equals(mVideoPlayFavVideosTopicList.get(search))) {
                            mVideoPlayStore.putObject("Favorite3", null);
                        }
                    }

                    // Removing by the same index keeps the three lists aligned.
                    mVideoPlayFavVideosCategoryList.remove(search);
                    mVideoPlayFavVideosTopicList.remove(search);
                    mVideoPlayFavVideosUrlList.remove(search);

                    if (mVideoPlayShortcutTopicList != null && !mVideoPlayShortcutTopicList.isEmpty()) {
                        location = mVideoPlayShortcutTopicList.indexOf(name);
                        if (location != -1) {
                            // Shortcuts before index pinnedCount are pinned, so removing one of
                            // them shrinks the count: with count 3, removing index 1 leaves 2,
                            // while removing index 4 leaves it at 3.
                            int count = mVideoPlayStore.getInt("pinnedCount");
                            if (location < count) {
                                count--;
                                mVideoPlayStore.setInt("pinnedCount", count);
                            }
                            mVideoPlayShortcutTopicList.remove(location);
                            mVideoPlayShortcutUrlList.remove(location);
                            mVideoPlayShortcutSectionList.remove(location);
                            mVideoPlayShortcutChapterList.remove(location);
                            mVideoPlayStore.putListString("medicalTopicUrl_shortcuts", mVideoPlayShortcutUrlList);
                            mVideoPlayStore.putListString("medicalTopicName_shortcuts", mVideoPlayShortcutTopicList);
                            mVideoPlayStore.putListString("medicalSectionName_shortcuts", mVideoPlayShortcutSectionList);
                            mVideoPlayStore.putListString("medicalChapterName_shortcuts", mVideoPlayShortcutChapterList);
                        }
                    }
                }
                mVideoPlayIvBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
            mPutFavoriteListDetails();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player may already be preparing; connecting the display here lets video appear once
        // frames are ready.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

//play url
    private void videopl(Uri videoURI) {
        // Starts asynchronous preparation of a stream; onPrepared runs when it completes. An
        // exception is only logged and leaves the spinner showing.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getActivity(), videoURI);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    //play filepath
    private void videopl(String videoPath) {
        // Same as the URI version, but the path is parsed into a URI first.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getActivity(), Uri.parse(videoPath));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onPause() {
        // Only a playing player is paused and its position saved: pausing one that is still idle or
        // preparing puts it in its error state, and it never plays.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                position = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
        super.onPause();
    }

    private void stopPlaying() {
        // Releases the shared player and nulls it, so all later wrapper calls become no-ops until
        // another screen creates a player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // A video screen opened after this one may already hold the shared player.
        if (mediaPlayer != null && mediaPlayer == mOwnPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaches the display so the player does not render to a surface that no longer exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The controller is wired only now, so its seek and duration calls never reach an
        // unprepared player.
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) mVideoPlayRootView.findViewById(R.id.videoSurfaceContainer));
        mPrepared = true;
        // A screen left while its video prepared starts it on its return, in onResume.
        if (isResumed()) {
            mediaPlayer.start();
        }
        // Hiding the spinner here marks the end of loading even if start is deferred.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Buffer progress is not tracked; the controller always receives 0.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // While paused, the paused position is reported.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean isFullScreen() {
        // Tells the controller which full-screen icon state to show.
        return fullview;
    }

    @Override
    public void toggleFullScreen() {
        // The description's visibility is the real toggle state: visible means normal view, so
        // this branch enters full screen.
        if (lowerview.getVisibility() == View.VISIBLE) {
            lowerview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            mLLLocation.setVisibility(View.GONE);
            // Full screen hides the description, location list, toolbar and bottom bar, turns both
            // the container and the activity background black, and removes the container's top
            // margin.
            containerr.setBackgroundColor(0xFF000000);
            fullview = true;
            fullViewflag=false;
            mCommonBottomBar.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            float density =getResources().getDisplayMetrics().density;
            ((ViewGroup.MarginLayoutParams) containerr.getLayoutParams()).topMargin = (int) (0 * density);
        } else {
            // Leaving full screen restores every view and sets a 10 dp top margin, e.g. 20 pixels
            // at density 2.0.
            lowerview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            mLLLocation.setVisibility(View.VISIBLE);
            containerr.setBackgroundColor(Color.WHITE);
            mCommonBottomBar.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fullview = false;
            fullViewflag=true;
            float density =getResources().getDisplayMetrics().density;
            ((ViewGroup.MarginLayoutParams) containerr.getLayoutParams()).topMargin = (int) (10 * density);
        }
    }

    // Json Data for ALL Videos
    private void getVideojsondata() {
        // Reads video.json from the Json subfolder of the versioned storage folder and parses it
        // into VideoResponse items; an IOException is logged and leaves both lists null.
        try {
            File medicalStorageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!medicalStorageDir.exists()) {
                // A missing storage folder pops the back stack, but the method does not return and
                // still attempts the read.
                getFragmentManager().popBackStack();
            }
            File jDir = new File(medicalStorageDir.getAbsolutePath(), "Json");
            File jsonFile = new File(jDir.getAbsolutePath(), "video.json");
            String jString = HomeActivity.readFile(jsonFile.getAbsolutePath());
            Gson gsons = new Gson();
            TypeToken<List<VideoResponse>> tokens = new TypeToken<List<VideoResponse>>() {
            };
            mVideosFraResponseList = gsons.fromJson(jString, tokens.getType());
            VideoUtils.checkVideoExist(mVideosFraResponseList);
            mVideosFraTempMediaList = new ArrayList<>();
            mVideosFraTempMediaList = mVideosFraResponseList;
        } catch (IOException e) {
            Log.w("EXCEPTION", e);
        }

    }

    /**
     * Each catalog entry whose name matches this video, ignoring case, rebuilds the location list,
     * so the last match wins.
     */
    private void getLocationListData() {
        if (mVideosFraTempMediaList != null) {
            for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
                VideoResponse videoresponse = mVideosFraTempMediaList.get(i);
                if (name.equalsIgnoreCase(videoresponse.getName())) {
                    // Priority: the entry's own topic locations, then the single related topic
                    // already known, and only then a database lookup by figure title, which also
                    // updates the related topic fields.
                    if (videoresponse.getTopicLocations()!=null) {
                        setListView(videoresponse.getTopicLocations());
                    }  else if (mRelatedTopicName!=null && mRelatedTopicID!=null){
                        multiLocationCount = new ArrayList<>();
                        mutiLocationTopic = new ArrayList<>();
                        multiLocationCount.add(mRelatedTopicName);
                        mutiLocationTopic.add(mRelatedTopicID);
                        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
                    }else{
                        DbData imagedata = dbHelper.getSingleDataWithFigureTitle(name);
                        if (imagedata != null) {
                            mRelatedTopicName = imagedata.getRelatedTopicName();
                            mRelatedTopicID = imagedata.getRelatedTopicId();

                            multiLocationCount = new ArrayList<>();
                            mutiLocationTopic = new ArrayList<>();
                            multiLocationCount.add(mRelatedTopicName);
                            mutiLocationTopic.add(mRelatedTopicID);
                            callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the topic locations into parallel name and id lists, e.g. two locations give names
     * [A, B] and ids [idA, idB].
     */
    private void setListView(List<TopicLocations> multiLocation) {
        this.multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic = new ArrayList<>();
        this.multiLocation = multiLocation;
        if (this.multiLocation != null) {

            for (int i = 0; i < this.multiLocation.size(); i++) {
                multiLocationCount.add(this.multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(this.multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
    }

    /**
     * The adapter receives a snapshot of this video's data plus this fragment as its callback, so
     * choosing a location can stop playback through setvalues.
     */
    private void callRecyclerAdapter(ArrayList<String> strings, ArrayList<String> mutiLocationId) {
        VideoResponse response = new VideoResponse();
        response.setVideoId(mVideoPlayId);
        response.setName(name);
        response.setVasontDescription(mvideodsc);
        response.setRelatedTopicId(mRelatedTopicID);
        response.setRelatedTopicName(mRelatedTopicName);
        response.setCitation(mLCitation);

        RecyclerLocationAdapter recyclerListAdapter = new RecyclerLocationAdapter(getActivity(), this, strings, mutiLocationId, true,response);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerListAdapter);

    }

    @Override
    public void setvalues(boolean clickevent) {
        // The flag is ignored; any callback from the location adapter stops and releases the
        // player.
        stopPlaying();
    }
}
