package com.quatetra.module_base.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open activities, kept by the app's lifecycle callbacks.
 */
public class AppPageManager {
    private static final AppPageManager instance = new AppPageManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppPageManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Removes the activity from the stack and finishes it if it is still open. */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The activity last resumed, i.e. the one the user sees; nothing reads it yet. */
    public void setVisibleTopActivity(Activity activity) {
    }

    private synchronized void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Exits the app: every activity is finished; unless isBackground, the process ends too.
     */
    public void AppExit(Context context, boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
