/*
 * Counts down once a second by posting itself. Each run shows the remaining seconds and posts
 * itself again; at zero it restores originalText and enables the view again.
 */
package com.alvanor.sdk.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮：post自身后每秒减一，结束时恢复原文字并重新可点
 */
public class CountdownView extends TextView implements Runnable {

    /**
     * Example: with currentCount set to 3 and the view posted, it shows 3s, 2s, 1s, then
     * originalText.
     */
    public CharSequence originalText;
    public int currentCount;
    public int totalCount = 60;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void run() {
        if (currentCount <= 0) {
            setText(originalText);
            setEnabled(true);
        } else {
            setText(currentCount + "s");
            currentCount--;
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending run on detach stops the countdown from updating a view that has
        // left the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
