/*
 * Keeps weak references to activities in one static stack and finishes them on request: by exact
 * class, all at once, or a single given instance. Because the references are weak, a listed
 * activity can still be garbage collected, so every method checks get() for null before using it.
 * getInstance hands out one lazily made instance, and all three methods change the stack while
 * holding that instance's lock.
 */
package app.login.support;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built object.
     */
    public static volatile ActivityStack instance;
    public static Stack<WeakReference<Activity>> activities = new Stack<>();

    public void finishByClass(Class<? extends Activity> clazz) {
        synchronized (this) {
            // Walks from the top of the stack down, so the newest activity of the class is the one
            // finished. Because equals is used, subclasses never match, and at most one activity
            // is finished per call.
            for (int i = activities.size() - 1; i >= 0; i--) {
                WeakReference<Activity> weak = activities.get(i);
                Activity activity = weak.get();
                if (activity != null && activity.getClass().equals(clazz)) {
                    activity.finish();
                    for (WeakReference<Activity> next : activities) {
                        if (next.get() == activity) {
                            // Returning right after remove means the for-each iterator never
                            // advances over the modified stack.
                            activities.remove(next);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void finishAll() {
        synchronized (this) {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                Activity item = it.next().get();
                if (item != null) {
                    item.finish();
                    // Removing through the iterator is what allows deletion during the walk.
                    // Entries whose activity was already collected are skipped and left in place.
                    it.remove();
                }
            }
        }
    }

    public void finishActivity(Activity act) {
        synchronized (this) {
            act.finish();
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                if (it.next().get() == act) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
