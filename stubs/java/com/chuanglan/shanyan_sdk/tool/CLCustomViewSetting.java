// Stand-in for the one-key login library's CLCustomViewSetting: the layout of a custom view on the
// auth page. Nothing in the project builds one, so it only has its defaults (-1 width and height
// mean "not set").
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

public class CLCustomViewSetting {
    private View view;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int width = -1;
    private int height = -1;
    private int horizontalRule;
    private int verticalRule;

    public View getView() {
        return view;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHorizontalRule() {
        return horizontalRule;
    }

    public int getVerticalRule() {
        return verticalRule;
    }
}
