/*
 * Plays one catalog video, chosen by name, in a MediaPlayer drawn on a SurfaceView. onCreate binds
 * the views and reads a local JSON list of videos. It matches the name from the intent to find the
 * video id, description and citation. With a network, it gets an account id and policy key, either
 * cached in StorageUtil or fetched over Retrofit, asks the SDK Catalog for the video, takes an MP4
 * source and prepares the player asynchronously. The activity is also the controller's
 * MediaPlayerControl and forwards each call to the shared player field, which stays null-guarded
 * after stopPlaying releases it.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.model.VideokeyResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each interface has one job here: surface callbacks attach and detach the player's display,
 * onPrepared starts playback, MediaPlayerControl lets controllerVideo drive the player, and
 * OnClickListener handles the close and error-page buttons.
 */
@SuppressLint("Registered")
public class VideoTopicActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl, View.OnClickListener {

    /**
     * Created in initialization and set to null by stopPlaying; every method that touches it
     * checks for null, because controller and lifecycle callbacks can still arrive after release.
     */
    private MediaPlayer mediaPlayerVideo;
    private VideoControllerView controllerVideo;
    private LinearLayout container, videolayout, upperview, mErrorPage;
    private View upperdummy, lowerdummy, leftdummy, rightdummy, title;
    private ScrollView lowerview;
    /**
     * True only while toggleFullScreen has hidden the upper and lower panes; onBackPressed reads
     * it to restore the panes instead of leaving.
     */
    private boolean fullview;
    private TextView videoName, videoClose, videoDescTopic, errtextview2;
    private Button button1, button2;
    private TextView mLCitationText;
    ProgressBar progressBar;
    private String videosname = "", videodescstr = "";
    /**
     * Both list fields end up referring to the same list object (see getVideojsondata), so index i
     * in setValues names the same entry in either.
     */
    private List<VideoResponse> mVideosFraResponseList;
    private List<VideoResponse> mVideosFraTempMediaList;
    /**
     * Playback position in milliseconds, saved by onPause only while playing and restored by
     * onResume; it starts at 0.
     */
    private int position;
    /**
     * Stays empty unless setValues finds a matching name; getVideoUrl passes it to the catalog
     * lookup.
     */
    private String VideoID = "";
    private ProfessionalApplication application;
    private String url2;
    StorageUtil mStore;
    private String mLCitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_play);
        // Order matters: views are bound first, the JSON list must load before setValues walks it,
        // and setValues must fill VideoID before setVideoViews starts the catalog lookup.
        initialization();
        getVideojsondata();
        setValues();
        setVideoViews();
        setview();
    }

    /**
     * Both panes get height 0, so their share of vertical space comes from weight alone: in
     * landscape the video gets 6 against 2 (three times the upper pane), with side spacers and
     * title shown; in portrait it gets 2 against 0.5 (four times), with them hidden.
     */
    public void setview() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 6.0f;
            videolayout.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params2.weight = 2.0f;
            upperview.setLayoutParams(params2);
            title.setVisibility(View.VISIBLE);
        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 2.0f;
            videolayout.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params2.weight = 0.5f;
            upperview.setLayoutParams(params2);
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the weights so the layout matches the new orientation in the same instance,
        // without touching the player.
        setview();
    }

    private void initialization() {
        // The player exists before any surface is created, so surfaceCreated can attach its
        // display even though no data source is set yet.
        mediaPlayerVideo = new MediaPlayer();
        controllerVideo = new VideoControllerView(this);
        application = (ProfessionalApplication) getApplication();
        mStore = StorageUtil.getInstance(getApplicationContext());
        upperview = findViewById(R.id.mLlShortCuts);
        lowerview = findViewById(R.id.desc_layout);
        upperdummy = findViewById(R.id.upperdummy);
        lowerdummy = findViewById(R.id.lowerdummy);
        leftdummy = findViewById(R.id.left);
        rightdummy = findViewById(R.id.right);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        container = findViewById(R.id.video_container);
        videolayout = findViewById(R.id.videolayout);
        mErrorPage = findViewById(R.id.mErrorPage);
        errtextview2 = findViewById(R.id.errtextview2);
        videoName = findViewById(R.id.txt_title);
        videoClose = findViewById(R.id.txt_close);
        videoDescTopic = findViewById(R.id.txt_description);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        title = findViewById(R.id.tile);
        mLCitationText = findViewById(R.id.mLCitationText);
        SurfaceView videoSurface = findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        // Registers this activity for the surface callbacks below, which bind the player's output
        // to this surface.
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoClose.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    private void setValues() {
        Bundle videoDetail = getIntent().getExtras();
        // A null name skips the lookup, leaving VideoID empty.
        videosname = videoDetail.getString("videoName");
        if (videosname != null) {
            VideoResponse vModel = new VideoResponse();
            vModel.setName(videosname);
            // Names are compared case-insensitively and the loop does not break, so the last match
            // wins: with entries "Cat" and "cat", the second one's id, description and citation
            // are used.
            for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
                if (mVideosFraTempMediaList.get(i).getName().equalsIgnoreCase(videosname)) {
                    VideoID = mVideosFraTempMediaList.get(i).getVideoId();
                    videodescstr = mVideosFraResponseList.get(i).getVasontDescription();
                    mLCitation = mVideosFraResponseList.get(i).getCitation();
                }
            }
            vModel.setVideoId(VideoID);
            videoName.setText(videosname);
        }
        if (mLCitation != null) {
            // The citation and description are stored as HTML, so they are rendered through
            // Html.fromHtml rather than shown as raw markup.
            mLCitationText.setText(Html.fromHtml(mLCitation));
        }
        // A null or empty description hides its view instead of leaving a blank block.
        if (videodescstr == null || "".equalsIgnoreCase(videodescstr)) {
            videoDescTopic.setVisibility(View.GONE);
        } else {
            videoDescTopic.setText(Html.fromHtml(videodescstr));
        }
    }

    private void setVideoViews() {
        try {
            // Offline, the error page is shown with the not-connected text and no key request is
            // made; any exception is only logged.
            if (application.isNetworkAvailable()) {
                callVideoKeyApi();
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                mLCitationText.setVisibility(View.GONE);
                errtextview2.setText(R.string.not_connected);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void callVideoKeyApi() {
        // Three cases: both cached values empty fetches fresh keys, both present uses the cache,
        // and exactly one empty matches neither branch, so nothing further happens.
        if (mStore.getString("videoAccId").equals("")
                && mStore.getString("videoPolicyKey").equals("")) {
            new RetrofitRestClient().urlInfoRetrofit("https://api.manuals-provider.example/")
                    .getvideoKeyResponse("vet-manuals/v1/videokey").enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> resp) {
                    // A missing body, for example from a non-2xx reply, is sent through onFailure
                    // with the status code, so a 404 produces IOException("HTTP 404") and the same
                    // toast as a network failure.
                    VideokeyResponse videoKey = resp.body();
                    if (videoKey == null) {
                        onFailure(call, new IOException("HTTP " + resp.code()));
                        return;
                    }
                    String accid = videoKey.getAccountId();
                    String plKey = videoKey.getPolicyKey();
                    // The keys are cached so later openings skip this request; onError clears them
                    // when the catalog rejects them.
                    mStore.setString("videoAccId", accid);
                    mStore.setString("videoPolicyKey", plKey);
                    getVideoUrl(accid, plKey);
                }

                @Override
                public void onFailure(Call<VideokeyResponse> mVideokeyCall, Throwable t) {
                    Toast.makeText(VideoTopicActivity.this, "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (!mStore.getString("videoAccId").equals("") && !mStore.getString("videoPolicyKey").equals("")) {
            getVideoUrl(mStore.getString("videoAccId"), mStore.getString("videoPolicyKey"));
        }
    }

    private void getVideoUrl(String accid, String plKey) {
        // Each lookup builds a fresh emitter and Catalog from the given keys, and the result
        // arrives through onVideo or onError.
        EventEmitter eventEmitter = new EventEmitterImpl();
        Catalog catalog = new Catalog(eventEmitter, accid, plKey);
        catalog.findVideoByID(VideoID, new VideoListener() {

            @Override
            public void onVideo(Video video) {
                mErrorPage.setVisibility(View.GONE);
                Set<Source> source = ((SourceCollection) video.getSourceCollections().get(DeliveryType.MP4)).getSources();
                int ipos = 0;
                List<Integer> lsize = new ArrayList<Integer>();
                for (int i = 0; i < source.size(); i++) {
                    // Collects each MP4 source's "size" property, in the set's toArray order,
                    // which the next loop indexes again.
                    lsize.add((Integer) ((Source) source.toArray()[i]).getProperties().get("size"));
                }
                Collections.sort(lsize);

                // pick the source with the smallest file size
                for (int q = 0; q < lsize.size(); q++) {
                    // The first source whose size is the sorted minimum gives ipos: sizes [5000,
                    // 1200, 3000] sort to [1200, 3000, 5000], and index 1 matches 1200, so ipos is
                    // 1. Because lsize holds the same Integer objects taken from the properties,
                    // the reference comparison finds the matching source.
                    if (((Integer) ((Source) source.toArray()[q]).getProperties().get("size")) == lsize.get(0)) {
                        ipos = q;
                        break;
                    }
                }

                Source vidSource = (Source) source.toArray()[ipos];
                // The chosen URL is kept in url2 as well as passed to videopl.
                url2 = vidSource.getUrl();
                videopl(url2);
            }

            @Override
            public void onError(String error) {
                ProfessionalApplication application = (ProfessionalApplication) getApplication();
                // The error page is shown only when the failure coincides with lost connectivity.
                if (!application.isNetworkAvailable()) {
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
                // A "missing" or "invalid" message clears both cached keys, so the following
                // callVideoKeyApi takes the fetch branch for fresh ones.
                if (error.contains("missing") || error.contains("invalid")) {
                    mStore.setString("videoAccId", "");
                    mStore.setString("videoPolicyKey", "");
                    callVideoKeyApi();
                }
                // Any non-empty error also toasts that the video is unavailable and calls
                // onBackPressed, which stops playback and leaves unless full screen is on.
                if (!error.isEmpty()) {
                    if (getApplicationContext() != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.videoTxt) + " " + videosname + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Same smallest-size selection as onVideo, except the "size" property is read as a String and
     * parsed with Integer.parseInt before comparing.
     */
    private void getvideofromloop(Video video) {
        Set<Source> source = ((SourceCollection) video.getSourceCollections().get(DeliveryType.MP4)).getSources();
        int ipos = 0;
        List<Integer> lsize = new ArrayList<Integer>();
        for (int i = 0; i < source.size(); i++) {
            lsize.add(Integer.parseInt((String) ((Source) source.toArray()[i]).getProperties().get("size")));
        }
        Collections.sort(lsize);

        for (int q = 0; q < lsize.size(); q++) {
            if (Integer.parseInt((String) ((Source) source.toArray()[q]).getProperties().get("size")) == lsize.get(0).intValue()) {
                ipos = q;
                break;
            }
        }

        Source vidSource = (Source) source.toArray()[ipos];
        url2 = vidSource.getUrl();
        videopl(url2);
    }


    private void videopl(String url) {
        // Returns early once stopPlaying has released the player, for example when the user closes
        // before the catalog replies.
        if (mediaPlayerVideo == null) {
            return;
        }
        try {
            mediaPlayerVideo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The data source must be set before prepareAsync; onPrepared starts playback once
            // preparation finishes.
            mediaPlayerVideo.setDataSource(this, Uri.parse(url));
            mediaPlayerVideo.prepareAsync();
            mediaPlayerVideo.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            // On any of these exceptions the player is not prepared, so onPrepared never runs and
            // the progress bar stays visible.
            Log.w("EXCEPTION", e);
        }
    }

    private void getVideojsondata() {
        File mSubDirMdfd;
        try {
            // Reads MSDVetProfessionalVersion/Json/video.json under the app files directory.
            File mSubDirMP = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!mSubDirMP.exists()) {
                // When that directory is missing, the back stack is popped, but the read below is
                // still attempted.
                getFragmentManager().popBackStack();
            }
            // Json Directory
            mSubDirMdfd = new File(mSubDirMP.getAbsolutePath(), "Json");

            String josstr = HomeActivity.readFile(new File(mSubDirMdfd.getAbsolutePath(), "video.json")
                    .getAbsolutePath());

            Gson gson = new Gson();
            // The TypeToken carries the generic List<VideoResponse> type, which erasure would
            // otherwise hide from Gson.
            mVideosFraResponseList = gson.fromJson(josstr, new TypeToken<List<VideoResponse>>() {
            }.getType());
            VideoUtils.checkVideoExist(mVideosFraResponseList);
            mVideosFraTempMediaList = new ArrayList<>();
            // The second list field is the very same list object, not a copy, so setValues can
            // index both in step.
            mVideosFraTempMediaList = mVideosFraResponseList;

        } catch (IOException e) {
            // On a read failure both lists are left empty, so setValues finds no match.
            Log.w("EXCEPTION", e);
            // On a read failure both fields share one empty list, so setValues finds no match.
            mVideosFraResponseList = new ArrayList<>();
            mVideosFraTempMediaList = mVideosFraResponseList;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks to the position saved by onPause and restarts only when the player still exists
        // and is not already playing.
        if (mediaPlayerVideo != null && !mediaPlayerVideo.isPlaying()) {
            seekTo(position);
            mediaPlayerVideo.start();
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayerVideo != null) {
            // The position is saved only while playing, so pausing an already paused player keeps
            // the earlier saved value.
            if (mediaPlayerVideo.isPlaying()) {
                position = mediaPlayerVideo.getCurrentPosition();
            }
            mediaPlayerVideo.pause();
        }
        super.onPause();
    }

    private void stopPlaying() {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.stop();
            // After release the field is nulled, so every guarded method treats the player as gone
            // and a second call does nothing.
            mediaPlayerVideo.release();
            mediaPlayerVideo = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity shows the controller; returning false reports the
        // event as not consumed.
        controllerVideo.show();
        return false;
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The controller is wired only once the player is prepared, anchored to the
        // videoSurfaceContainer frame, before playback starts and the spinner is hidden.
        controllerVideo.setMediaPlayer(this);
        controllerVideo.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        mediaPlayerVideo.start();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getBufferPercentage() {
        // Reports 0 regardless of how much has buffered.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Reports 0 only once the player has been released.
        if (mediaPlayerVideo != null) {
            return mediaPlayerVideo.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayerVideo != null) {
            return mediaPlayerVideo.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayerVideo != null) {
            return mediaPlayerVideo.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.seekTo(i);
        }

    }

    @Override
    public void start() {
        if (mediaPlayerVideo != null) {
            mediaPlayerVideo.start();
        }
    }

    @Override
    public boolean canPause() {
        // The controller is told that pausing and seeking either way are always allowed.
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
    public boolean isFullScreen() {
        return fullview;
    }

    @Override
    public void toggleFullScreen() {
        Log.d("FullscreenVideoActivity", "toggleFullScreen");
        // Full screen is entered only when both panes are visible; any other state, including just
        // one pane hidden, restores both panes and a white background.
        if (lowerview.getVisibility() == View.VISIBLE && upperview.getVisibility() == View.VISIBLE) {
            lowerview.setVisibility(View.GONE);
            upperview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            container.setBackgroundColor(Color.BLACK);
            fullview = true;

        } else {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            container.setBackgroundColor(Color.WHITE);
            fullview = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves full screen, and only a press outside full screen releases
        // the player and closes.
        if (fullview) {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            container.setBackgroundColor(Color.WHITE);
            fullview = false;
        } else {
            stopPlaying();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Close releases the player before finishing; button1 opens Wi-Fi settings from the error
        // page, and button2 finishes without calling stopPlaying.
        if (videoClose == v) {
            stopPlaying();
            finish();
        } else if (button1 == v) {
            ProfessionalApplication.openWifiSettings(getApplicationContext());
        } else if (button2 == v) {
            VideoTopicActivity.this.finish();
        }
    }

}
