package com.mivonia.veterinary.ui.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// SKELETON: to be written
public class VideoControllerView extends FrameLayout {
    public VideoControllerView(Context context) { super(context); }
    public void setMediaPlayer(MediaPlayerControl player) { }
    public void setAnchorView(ViewGroup view) { }
    public void show() { }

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
