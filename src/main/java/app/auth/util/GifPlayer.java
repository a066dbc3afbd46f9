/*
 * Plays an animated Movie by painting its current frame onto a shared Canvas and setting the frame
 * Bitmap as a view's background. Callers must set canvas, movie, frame and view on the shared
 * instance before posting drawTask to handler, which then repaints about every 16 ms.
 */
package app.auth.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;

import sdk.ui.util.SdkUtils;

public class GifPlayer {

    /**
     * Built while getInstance first creates the instance, so it uses that thread's looper and
     * drawTask runs there.
     */
    public Handler handler = new Handler();


    public static volatile GifPlayer instance = null;

    public static GifPlayer getInstance() {
        if (instance == null) {
            synchronized (GifPlayer.class){
                if (instance == null) {
                    instance = new GifPlayer();
                }
            }
        }
        return instance;
    }
    public Paint paint;

    public Canvas canvas;
    public Movie movie;
    public View view;
    public InputStream stream;
    public Bitmap frame;
    public static final int backgroundColor = Color.parseColor("#FFFFFF");

    // Redraws the current frame roughly every 16 ms while a target view is set
    public Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            try {
                drawFrame(GifPlayer.this);
                if (GifPlayer.this.view != null) {
                    // Reposting only while view is non-null means clearing view ends the loop
                    // after this frame; an exception skips the repost and ends it too.
                    GifPlayer.this.handler.postDelayed(GifPlayer.this.drawTask, 16);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SdkUtils.logWarn("ExceptionShanYanTask", "GifDecoder  Exception_e=", e);
            }
        }
    };

    public static void drawFrame(GifPlayer player) {
        player.canvas.save();

        player.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        player.paint.setColor(backgroundColor);
        player.paint.setStyle(Paint.Style.FILL);
        player.paint.setAntiAlias(true);
        player.paint.setDither(true);
        player.canvas.drawPaint(player.paint);

        // Wraps the clock into the movie's length: duration 2000 and a clock ending in 12345 give
        // time 345. A zero duration makes this modulo throw.
        int time = (int) (System.currentTimeMillis() % player.movie.duration());
        player.movie.setTime(time);
        player.movie.draw(player.canvas, 0.0f, 0.0f);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(player.frame);

        if (player.view != null) {
            player.view.setBackground(bitmapDrawable);
        }
        player.canvas.restore();



    }
}
