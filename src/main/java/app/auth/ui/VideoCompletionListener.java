/*
 * Restarts the given VideoPlayerView whenever its MediaPlayer reports completion, so the video
 * plays in a loop.
 */
package app.auth.ui;

import android.media.MediaPlayer;

import app.ui.VideoPlayerView;

/**
 * Loops the background video: each time it ends it starts again.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerView videoView;

    public VideoCompletionListener(VideoPlayerView videoPlayerView) {
        videoView = videoPlayerView;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // start is called on the view, not on the MediaPlayer passed in.
        videoView.start();
    }
}
