/*
 * Handles clicks on the control held at activity.o. If its enabled flag is set, the activity
 * finishes first, and then the click goes with activity.e to its listener when one exists. Unlike
 * IndexedClickListener, finishing here depends on enabled rather than on dismissOnClick.
 */
package app.ui;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

/**
 * 自定义控件点击事件监听器
 */
public class OneKeyClickListener implements View.OnClickListener {

    public final ShanYanOneKeyActivity activity;

    public OneKeyClickListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.o.enabled) {
            activity.finish();
        }
        ShanYanCustomInterface listener = activity.o.listener;
        if (listener != null) {
            listener.onClick(activity.e, v);
        }
    }
}
