/*
 * Keeps a process-wide list of activities, with the most recently pushed on top, that callers push
 * and remove, and offers ways to find, finish or clear them. Finishing methods call
 * Activity.finish and drop the entry. Class lookups match the exact runtime class, so subclasses
 * don't count. getInstance must run before the other methods because it creates the shared stack.
 */
package com.melmerix.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activityStack;

    private ActivityStack() {

    }

    /**
     * Creates the instance and the shared stack together on the first call, under a class lock
     * with a second check. Every other method except getSize and hasActivity assumes the stack
     * already exists.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (activityStack == null) {
                    instance = new ActivityStack();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public int getSize() {
        return activityStack != null ? activityStack.size() : 0;
    }

    public void unregisterActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
        }
    }

    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public Boolean hasActivity(Class<?> cls) {
        if (activityStack == null || activityStack.size() == 0) {
            return false;
        }
        boolean result = false;
        for (Activity o : activityStack) {
            if (o.getClass().equals(cls)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * There is no empty check here: lastElement throws NoSuchElementException when the stack is
     * empty.
     */
    public void finishTopActivity() {
        finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes and removes only the first, oldest matching activity. The iterator's remove keeps
     * the loop valid while deleting.
     */
    public void finishActivityByClass(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
                break;
            }
        }
    }

    public void finishActivitiesByClass(Class<?>... clses) {
        for (Class<?> cls : clses) {
            finishActivityByClass(cls);
        }
    }

    public void finishAll() {
        // Finishes entries bottom to top by index, then clears the list in one step, so the list
        // isn't changed during the loop.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Keeps only the given activity. It is taken out first so finishAll skips it, then pushed back
     * on its own. For example, with stack [A, B, C] and B, A and C are finished and the stack ends
     * as [B]. If B is null or absent, every activity is finished and the stack is left empty.
     */
    public void removeActivity(Activity activity) {
        boolean removed = activity != null && activityStack.remove(activity);
        finishAll();
        if (removed) {
            pushActivity(activity);
        }
    }

    public void removeActivityByClass(Class<?> cls) {
        removeActivity(getActivityByClass(cls));
    }

    public Activity getActivityByClass(Class<?> cls) {
        Activity activity = null;
        for (Activity activityItem : activityStack) {
            if (activityItem.getClass().equals(cls)) {
                activity = activityItem;
                break;
            }
        }
        return activity;
    }

    @Deprecated
    public void restartApp(Context context) {
        try {
            finishAll();
            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {

        }
    }


}
