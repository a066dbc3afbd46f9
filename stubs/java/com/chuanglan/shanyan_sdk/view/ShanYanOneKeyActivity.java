// Stand-in for the one-key login library's auth page activity. Here the auth page never opens (no
// carrier network), so it is only the fields the project's click listeners read: n the custom
// views, o the custom layout, e the context handed to their click callbacks.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.ui.ClickItem;
import app.ui.LayoutConfig;

public class ShanYanOneKeyActivity extends Activity {
    public List<ClickItem> n = new ArrayList<>();
    public LayoutConfig o;
    public Context e;
}
