/*
 * Attaches the SDK to the application when the process starts, before any activity.
 */
package com.dorvalia.wisdomgame;

import android.app.Application;

import com.alvanor.sdk.library.DanCommonSDK;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DanCommonSDK.applicationAttach(this);
    }
}
