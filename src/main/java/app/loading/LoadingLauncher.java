/*
 * Opens and closes LoadingActivity. startLoadingActivity launches it from a caller's context, and
 * finishLoadingPage asks ActivityStack to finish every instance of it by class.
 */
package app.loading;

import android.content.Context;
import android.content.Intent;

import app.login.support.ActivityStack;

import com.alvanor.sdk.library.ui.LoadingActivity;

/**
 * <p>加载页Activity的启动与结束</p>
 */
public class LoadingLauncher<T extends LoadingListener> {

    public T handler;

    public void finishLoadingPage() {
        ActivityStack.getInstance().finishByClass(LoadingActivity.class);
    }

    public void startLoadingActivity(Context context) {
        // A null context is ignored, so no loading page appears and no error is raised.
        if (context != null) {
            Intent intent = new Intent(context, LoadingActivity.class);
            context.startActivity(intent);
        }
    }

}
