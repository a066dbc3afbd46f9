package app.auth.ui;

import android.media.MediaPlayer;

import app.ui.VideoPlayerView;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerView backgroundView;

    public PlayerPreparedListener(VideoPlayerView videoPlayerView) {
        backgroundView = videoPlayerView;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Registered on prepare, so the info listener exists only after this prepared callback has
        // run.
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override // android.media.MediaPlayer.OnInfoListener
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // 3: first video frame rendered, drop the placeholder background
                if (what == 3) {
                    // Zero is a fully transparent color, so the video shows through.
                    PlayerPreparedListener.this.backgroundView.setBackgroundColor(0);
                    return true;
                }
                return true;
            }
        });
    }
}
