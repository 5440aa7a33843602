/*
 * Process-wide singleton list of activities, which callers add and remove one at a time. finishAll
 * finishes every listed activity that is not already finishing, then empties the list.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created, so that all of them can be finished at once.
 */
public class ActivityStack {

    /**
     * Created eagerly. The list has no locking, so all calls are expected on one thread.
     */
    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, because finish() may lead to removeActivity and change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
