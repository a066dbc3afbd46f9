/*
 * Plain holder for a custom view, with its size, gravity, margin, enabled flag and click listener.
 * It contains no logic, so whoever reads it decides how the fields are applied.
 */
package app.ui;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * 自定义控件属性
 */
public class LayoutConfig {
    public View view;
    public boolean enabled;
    public int width;
    public int height;
    public int gravity;
    public int margin;
    public ShanYanCustomInterface listener;
}
