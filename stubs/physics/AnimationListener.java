// Stand-in for the platform's physics engine: start, cancel and end of a behavior's animation.
package physics;

public interface AnimationListener {
    default void onAnimationStart(AnimationBehavior behavior) {
    }

    default void onAnimationCancel(AnimationBehavior behavior) {
    }

    default void onAnimationEnd(AnimationBehavior behavior) {
    }
}
