/*
 * setAnchorView inflates the controls and wires their listeners, and setMediaPlayer gives them the
 * player; show() does nothing until both are set. show() adds this view to the anchor, starts a
 * progress loop and restarts a fade timer. The loop reposts itself about once a second while the
 * controls are showing, nothing is being dragged and the player is playing. Dragging the seek bar
 * pauses the loop and timer, seeks the player in proportion to the thumb, and show() on release
 * starts both again.
 */
package com.mivonia.veterinary.ui.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.veterinary.R;

import java.util.Locale;

/**
 * Playback controls laid over the bottom of a video: play/pause, a seek bar with the elapsed and
 * total time, and a full screen switch. They act on a MediaPlayerControl, show on show() and hide
 * after a few seconds without use.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds the controls stay up after the last show(); each call restarts the countdown.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Positions map to thousandths of the duration: 30 s into a 120 s video is 250.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private Button mPauseButton;
    private Button mFullscreenButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;
    /**
     * True while this view is added to the anchor, so show() adds it once and hide() removes it
     * once.
     */
    private boolean mShowing;
    /**
     * True while a finger holds the seek bar; it keeps setProgress from moving the thumb and stops
     * the progress loop.
     */
    private boolean mDragging;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (!mDragging && mShowing && mPlayer.isPlaying()) {
                // Waits until the next whole second of playback: at 4300 ms it waits 700 ms.
                // show() restarts the loop after it stops.
                postDelayed(this, 1000 - (position % 1000));
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        // Before setAnchorView the buttons are null and these two updates do nothing.
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Builds the controls for the given container; they are added to it while shown.
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        // Clears controls inflated by an earlier call so a second call does not stack a copy.
        removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_controller, this, true);
        mPauseButton = root.findViewById(R.id.controller_pause);
        mFullscreenButton = root.findViewById(R.id.controller_fullscreen);
        mProgress = root.findViewById(R.id.controller_progress);
        mCurrentTime = root.findViewById(R.id.controller_time_current);
        mEndTime = root.findViewById(R.id.controller_time_total);
        mProgress.setMax(SEEK_BAR_MAX);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
                // show() after a tap restarts the fade timer, so the controls stay up while in
                // use.
                show();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.toggleFullScreen();
                updateFullScreen();
                show();
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
                // While dragging, the fade and the progress loop are cancelled so the controls
                // stay visible and the thumb is not moved under the finger.
                removeCallbacks(mFadeOut);
                removeCallbacks(mShowProgress);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves seek; setProgress's own updates arrive with fromUser false and
                // cause no seek.
                if (fromUser) {
                    // The product is taken as a long because, for example, 3,600,000 ms times 1000
                    // passes the int range; progress 500 of that gives 1,800,000 ms.
                    long position = (long) mPlayer.getDuration() * progress / SEEK_BAR_MAX;
                    mPlayer.seekTo((int) position);
                    mCurrentTime.setText(stringForTime((int) position));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                show();
            }
        });
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Shows the controls for a few seconds, keeping the time and buttons current meanwhile.
     */
    public void show() {
        if (mAnchor == null || mPlayer == null) {
            return;
        }
        // Added only when not yet showing, since adding a view that already has a parent throws.
        if (!mShowing) {
            mAnchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();
        // Removing before posting keeps a single loop and a single pending fade however often
        // show() is called.
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, SHOW_TIMEOUT);
    }

    private void hide() {
        if (mShowing) {
            removeCallbacks(mShowProgress);
            mAnchor.removeView(this);
            mShowing = false;
        }
    }

    private int setProgress() {
        // Returns 0 while dragging; the loop checks mDragging and does not repost then either.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // A zero or unknown duration leaves the thumb where it is instead of dividing by zero.
        if (duration > 0) {
            mProgress.setProgress((int) ((long) SEEK_BAR_MAX * position / duration));
        }
        // The buffer percentage 0–100 is scaled to the bar: 40 gives 400.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_BAR_MAX / 100);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    private void updatePausePlay() {
        if (mPauseButton != null && mPlayer != null) {
            mPauseButton.setText(mPlayer.isPlaying() ? R.string.video_pause : R.string.video_play);
            mPauseButton.setEnabled(mPlayer.canPause());
            mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
        }
    }

    private void updateFullScreen() {
        if (mFullscreenButton != null && mPlayer != null) {
            mFullscreenButton.setText(mPlayer.isFullScreen() ? R.string.video_exit_full_screen : R.string.video_full_screen);
        }
    }

    private static String stringForTime(int millis) {
        // Whole seconds only: 3,725,000 ms is 3725 s, shown as "1:02:05"; under an hour 65,000 ms
        // shows as "01:05".
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60 % 60, seconds % 60);
    }

    /**
     * What the controls need from the screen that owns the player.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }
}
