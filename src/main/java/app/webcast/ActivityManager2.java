package app.webcast;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live room's open activities: BaseActivity adds itself in onCreate and leaves in
 * finish, so that leaving the app or relaunching can finish them all.
 */
public class ActivityManager2 {

    private static ActivityManager2 instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAllActivities() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
