/*
 * VideoView that takes whatever size its parent offers instead of keeping the video's aspect
 * ratio. The key and prepared-listener overrides pass straight through to VideoView.
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * video播放器
 */
public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED. For example, a 1080-pixel match_parent width yields 1080, so the video
        // stretches to fill the view.
        int widths = getDefaultSize(0, widthMeasureSpec);
        int heights = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widths, heights);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
