package com.quavorix.fz.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities in order, the newest last.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The newest activity, or null when none is open.
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Removes the activity from the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every other activity in the stack; the given one stays.
     */
    public static void finishBeforActivity(Activity activity) {
        for (Activity other : new ArrayList<>(activityStack)) {
            if (other != activity) {
                activityStack.remove(other);
                other.finish();
            }
        }
    }
}
