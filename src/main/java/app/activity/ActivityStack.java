/*
 * Tracks the app's activities as a stack of weak references, filled by lifecycle callbacks once
 * register is called with the Application. Creation pushes an entry and destruction removes the
 * newest entry for that same instance, both under the object's lock, so entries stay in creation
 * order. The weak references keep the stack from holding activities in memory.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    public final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    /**
     * Only the created and destroyed events change the stack; the other callbacks are empty.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

    /**
     * With a null application nothing is registered, and the stack then changes only through
     * direct calls.
     */
    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final synchronized void pushActivity(Activity activity) {
        // Null activities are dropped, so every entry wraps a real instance when it is pushed.
        if (activity == null) return;
        activityStack.push(new WeakReference<>(activity));
    }

    // Removes the most recently pushed entry that refers to the given activity instance
    public final synchronized void removeActivity(Activity activity) {
        if (activity == null) return;
        // Entries whose activity was garbage-collected are skipped but never removed. Matching is
        // by instance identity, so other live instances of the same class stay on the stack.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            try {
                WeakReference<Activity> ref = activityStack.get(i);
                if (ref != null) {
                    Activity stacked = ref.get();
                    if (stacked == activity) {
                        activityStack.remove(i);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
