/*
 * Tracks the app's live activities in a stack with the topmost last, fed by lifecycle callbacks
 * that registerSelf installs; nothing is tracked before that call. Created and resumed activities
 * go on top, destroyed ones are removed, and finishAll finishes every tracked activity.
 */
package com.galmedex.myxprint.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, fed by the application's lifecycle callbacks.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance for the whole process, so every caller shares the same stack.
     */
    private static final ActivityManager instance = new ActivityManager();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager get() {
        return instance;
    }

    public void registerSelf(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity topActivity() {
        // Returns null when no activity is tracked.
        return activities.isEmpty() ? null : activities.peek();
    }

    public void finishAll() {
        // Loops over a copy, so removals from the stack cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so topActivity returns null even before the destroy callbacks arrive.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.push(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity is the one on top.
        activities.remove(activity);
        activities.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
