/*
 * Full-screen loading screen that hides the navigation bar and registers itself on ActivityStack
 * so that finishAll can close it. It swallows the back key, so the user cannot dismiss it.
 */
package com.alvanor.sdk.library.ui;

import app.login.support.ActivityStack;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alvanor.sdk.library.R;

import java.lang.ref.WeakReference;

public class LoadingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_loading);
        ActivityStack.getInstance();
        // A weak reference lets a destroyed screen be collected even while the stack still holds
        // the entry.
        ActivityStack.activities.push(new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passes itself to ActivityStack.finishActivity when destroyed.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
