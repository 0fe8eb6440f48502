// Stand-in for the platform's physics engine: when the mover stops, the anchor springs to the
// nearer allowed edge of the bounds (edge mask 1 left, 2 right, 4 top, 8 bottom) and the edge it
// reached is its bounds state.
package physics;

import android.graphics.RectF;

public class SpringAnimation extends PhysicsAnimation {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_TOP = 4;
    public static final int EDGE_BOTTOM = 8;

    int edgeMask = EDGE_LEFT | EDGE_RIGHT;
    int boundsState;

    public SpringAnimation(int type, int mode, RectF bounds) {
        if (bounds != null) {
            setBounds(bounds);
        }
    }

    public SpringAnimation withOffset(float offset) {
        return this;
    }

    public void setEdgeMask(int edgeMask) {
        this.edgeMask = edgeMask;
    }

    public int getBoundsState() {
        return boundsState;
    }

    public void handleMoverStopped() {
        if (anchor == null) {
            return;
        }
        float x = anchor.position.x;
        float y = anchor.position.y;
        float minX = bounds.left;
        float maxX = Math.max(minX, bounds.right - width);
        float minY = bounds.top;
        float maxY = Math.max(minY, bounds.bottom - height);
        x = Math.max(minX, Math.min(x, maxX));
        y = Math.max(minY, Math.min(y, maxY));
        float toLeft = x - minX;
        float toRight = maxX - x;
        float toTop = (edgeMask & EDGE_TOP) != 0 ? y - minY : Float.MAX_VALUE;
        float toBottom = (edgeMask & EDGE_BOTTOM) != 0 ? maxY - y : Float.MAX_VALUE;
        float nearest = Math.min(Math.min(toLeft, toRight), Math.min(toTop, toBottom));
        if (nearest == toTop) {
            y = minY;
            boundsState = EDGE_TOP;
        } else if (nearest == toBottom) {
            y = maxY;
            boundsState = EDGE_BOTTOM;
        } else if (nearest == toLeft) {
            x = minX;
            boundsState = EDGE_LEFT;
        } else {
            x = maxX;
            boundsState = EDGE_RIGHT;
        }
        if (world != null) {
            world.dispatchStart(this);
        }
        moveTo(x, y);
        status = STATUS_STEADY;
        if (world != null) {
            world.dispatchEnd(this);
        }
    }

    public void forceStop() {
        if (status != STATUS_STEADY && world != null) {
            status = STATUS_STEADY;
            world.dispatchCancel(this);
        }
    }
}
