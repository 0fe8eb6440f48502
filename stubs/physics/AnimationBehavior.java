// Stand-in for the platform's physics engine: a behavior that moves the anchor it is attached to
// and reports through the world it was added to. Motion is applied at once, without frames.
package physics;

public abstract class AnimationBehavior {
    /** Status of a behavior that came to rest. */
    public static final int STATUS_STEADY = 3;

    PhysicsWorld world;
    PhysicsAnchor anchor;
    Runnable stopAction;
    float width;
    float height;
    int status;

    public AnimationBehavior withStopAction(Runnable action) {
        this.stopAction = action;
        return this;
    }

    public AnimationBehavior withSpring(float stiffness, float damping) {
        return this;
    }

    public AnimationBehavior attachTo(PhysicsAnchor anchor) {
        this.anchor = anchor;
        return this;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public FloatPoint getPosition() {
        return anchor != null ? new FloatPoint(anchor.position.x, anchor.position.y) : new FloatPoint();
    }

    public int getStatus() {
        return status;
    }

    void moveTo(float x, float y) {
        if (anchor != null) {
            anchor.setPosition(x, y);
        }
        if (world != null) {
            world.dispatchMove(this);
        }
    }
}
