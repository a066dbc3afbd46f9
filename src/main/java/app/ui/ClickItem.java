/*
 * Plain holder for one custom view. IndexedClickListener reads dismissOnClick and listener from
 * objects of this shape.
 */
package app.ui;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * 自定义View点击事件数据
 */
public class ClickItem {

    public View view;
    public boolean enabled;
    public boolean dismissOnClick;
    public ShanYanCustomInterface listener;

}
