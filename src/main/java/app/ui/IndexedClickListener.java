/*
 * Click handler bound to one position in activity.n. If that entry's dismissOnClick is set, it
 * finishes the activity first, then forwards the click with activity.e to the entry's listener
 * when there is one. index must be valid in activity.n at click time, or get throws.
 */
package app.ui;

import android.view.View;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

/**
 * 自定义View点击事件监听器
 */
public class IndexedClickListener implements View.OnClickListener {

    public final ShanYanOneKeyActivity activity;
    public final int index;

    public IndexedClickListener(ShanYanOneKeyActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (activity.n.get(index).dismissOnClick) {
            activity.finish();
        }
        if (activity.n.get(index).listener != null) {
            activity.n.get(index).listener.onClick(activity.e, v);
        }
    }
}
