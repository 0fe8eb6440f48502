// Stand-in for the platform's physics engine: a behavior that keeps the anchor inside bounds.
package physics;

import android.graphics.RectF;

public abstract class PhysicsAnimation extends AnimationBehavior {
    final RectF bounds = new RectF();

    public void setBounds(RectF bounds) {
        this.bounds.set(bounds);
    }
}
