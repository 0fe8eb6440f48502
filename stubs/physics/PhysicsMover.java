// Stand-in for the platform's physics engine: moves the anchor with the finger during a drag and
// runs its stop action when the drag ends.
package physics;

public class PhysicsMover extends AnimationBehavior {
    boolean running;
    float downX;
    float downY;
    float startLeft;
    float startTop;

    public boolean isRunning() {
        return running;
    }

    public void onDragStart(float x, float y, float left, float top) {
        downX = x;
        downY = y;
        startLeft = left;
        startTop = top;
        if (anchor != null) {
            anchor.setPosition(left, top);
        }
        status = 1;
        running = true;
    }

    public void onDragMove(float x, float y) {
        if (running) {
            moveTo(startLeft + x - downX, startTop + y - downY);
        }
    }

    public void onDragEnd(float xVelocity, float yVelocity) {
        if (!running) {
            return;
        }
        running = false;
        status = STATUS_STEADY;
        if (stopAction != null) {
            stopAction.run();
        }
    }
}
