/*
 * A dialog that shows only a spinning ProgressBar while a request runs.
 */
package com.alvanor.sdk.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中显示的加载框
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int theme) {
        super(context, theme);
        // Neither the back key nor an outside tap can close it, so the code that shows it must
        // dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
