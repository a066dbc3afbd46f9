/*
 * Once a media player is prepared, waits for its first rendered video frame and then clears the
 * background colour of the given view so the video shows through.
 */
package app.auth.ui;

import android.graphics.Color;
import android.media.MediaPlayer;

import app.ui.VideoPlayerView;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * The view whose background is cleared, held for the inner info listener.
     */
    public final VideoPlayerView backgroundView;

    public PlayerPreparedListener(VideoPlayerView videoPlayerView) {
        backgroundView = videoPlayerView;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The info listener is installed only after preparation, so rendering-start events before
        // onPrepared are not seen.
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override // android.media.MediaPlayer.OnInfoListener
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // first video frame rendered, drop the placeholder background
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // A transparent background lets the video show through.
                    PlayerPreparedListener.this.backgroundView.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                // Every other info event is also reported as handled.
                return true;
            }
        });
    }
}
