// Stand-in for the platform's physics engine: called on each frame a behavior moves its anchor.
package physics;

public interface AnimationCallback {
    void onMove(AnimationBehavior behavior);
}
