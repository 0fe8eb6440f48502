// Stand-in for the platform's physics engine: holds the behaviors and tells the listeners of each
// behavior about its moves, start, cancel and end.
package physics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhysicsWorld {
    private final List<AnimationBehavior> behaviors = new ArrayList<>();
    private final List<Object[]> animationListeners = new ArrayList<>();
    private final List<Object[]> updateListeners = new ArrayList<>();

    public static PhysicsWorld create(Context context) {
        return new PhysicsWorld();
    }

    public void setDebug(boolean debug) {
    }

    public AnimationBehavior addBehavior(AnimationBehavior behavior) {
        if (behavior != null) {
            behavior.world = this;
            behaviors.add(behavior);
        }
        return behavior;
    }

    public void addAnimationListener(AnimationListener listener, AnimationBehavior... targets) {
        animationListeners.add(new Object[]{listener, Arrays.asList(targets)});
    }

    public void addUpdateListener(AnimationCallback callback, AnimationBehavior... targets) {
        updateListeners.add(new Object[]{callback, Arrays.asList(targets)});
    }

    public void release() {
        for (AnimationBehavior behavior : behaviors) {
            behavior.world = null;
        }
        behaviors.clear();
        animationListeners.clear();
        updateListeners.clear();
    }

    void dispatchMove(AnimationBehavior behavior) {
        for (Object[] entry : new ArrayList<>(updateListeners)) {
            if (((List<?>) entry[1]).contains(behavior)) {
                ((AnimationCallback) entry[0]).onMove(behavior);
            }
        }
    }

    void dispatchStart(AnimationBehavior behavior) {
        for (AnimationListener listener : listenersOf(behavior)) {
            listener.onAnimationStart(behavior);
        }
    }

    void dispatchCancel(AnimationBehavior behavior) {
        for (AnimationListener listener : listenersOf(behavior)) {
            listener.onAnimationCancel(behavior);
        }
    }

    void dispatchEnd(AnimationBehavior behavior) {
        for (AnimationListener listener : listenersOf(behavior)) {
            listener.onAnimationEnd(behavior);
        }
    }

    private List<AnimationListener> listenersOf(AnimationBehavior behavior) {
        List<AnimationListener> result = new ArrayList<>();
        for (Object[] entry : animationListeners) {
            if (((List<?>) entry[1]).contains(behavior)) {
                result.add((AnimationListener) entry[0]);
            }
        }
        return result;
    }
}
