/*
 * Swallows every media player error.
 */
package app.auth.ui;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public PlayerErrorListener() {
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // True marks the error as handled, so no completion callback follows.
        return true;
    }
}
