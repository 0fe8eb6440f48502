// Stand-in for the platform's physics engine: the body the behaviors attached to it move.
package physics;

public class PhysicsAnchor {
    final FloatPoint position = new FloatPoint();

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }
}
