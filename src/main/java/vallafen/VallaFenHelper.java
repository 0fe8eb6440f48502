/*
 * Snap behaviour needs calls in a set order: attachToRecyclerView stores the view and its context,
 * then setSnapMode stores the mode and registers the scroll listener. The listener notes any
 * nonzero scroll delta and, when scrolling goes idle after movement, calls snapToTarget. That
 * method asks findSnapView for the center or start child, measures the child's pixel distance to a
 * target line and smooth-scrolls by it. findTargetPosition turns a fling velocity into a pixel
 * offset, using the average child spacing from getDistancePerChild. The layout manager and
 * orientation helper are cached fields, rebuilt whenever the RecyclerView's current manager
 * differs.
 */
package vallafen;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/* Snaps the items of a horizontally scrolling {@link COUIRecyclerView} to its start (mode 1) or center (mode 2) once scrolling stops. */
public class VallaFenHelper {
    /**
     * Set only by attachToRecyclerView; setSnapMode, detachFromRecyclerView and getLayoutManager
     * all dereference it, so attach must run first.
     */
    public COUIRecyclerView recyclerView;
    /**
     * 0 means off, 1 start, 2 center; findSnapView returns null for any other value, so nothing
     * snaps.
     */
    public int snapMode = 0;
    /**
     * Cache refreshed by getLayoutManager.
     */
    public RecyclerView.LayoutManager layoutManager;
    public OrientationHelper orientationHelper;
    /**
     * Used only for the RTL check; a null context reads as left-to-right.
     */
    public Context context;
    /**
     * Checked only in snapToTarget, and there it blocks center mode alone; start mode snaps even
     * when this is false.
     */
    public boolean enabled = true;
    public Interpolator interpolator = null;
    public int duration = 0;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Cleared when an idle state triggers a snap, so an idle state with no movement does not
        // snap. The snap's own smooth scroll sets it again, so snapToTarget runs once more when
        // that scroll settles; the one-pixel threshold there then ends the cycle.
        public boolean hasScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
                snapToTarget();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true;
            }
        }
    };

    //计算相邻item之间的平均距离（不含首尾item）。
    public final float getDistancePerChild(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        // Takes the lowest and highest attached adapter positions, spans their decorated edges and
        // divides by the number of positions covered. Returns 1.0 when no children are attached,
        // when only detached views or the first and last adapter items are attached, or when the
        // span is zero; velocity then divides by one.
        View minPosView = null, maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0f;
        }

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);
            if (pos != RecyclerView.NO_POSITION && pos != layoutManager.getItemCount() - 1 && pos != 0) {
                if (pos < minPos) {
                    minPos = pos;
                    minPosView = child;
                }
                if (pos > maxPos) {
                    maxPos = pos;
                    maxPosView = child;
                }
            }
        }

        if (minPosView == null || maxPosView == null) {
            return 1.0f;
        }

        int start = Math.min(orientationHelper.getDecoratedStart(minPosView), orientationHelper.getDecoratedStart(maxPosView));
        int end = Math.max(orientationHelper.getDecoratedEnd(minPosView), orientationHelper.getDecoratedEnd(maxPosView));
        int width = end - start;
        if (width == 0) {
            return 1.0f;
        }
        // For example, minPos 1 starting at 100 and maxPos 5 ending at 600 gives 500 / 5 = 100.0
        // pixels per item.
        return 1.0f * width / (maxPos - minPos + 1);
    }

    //计算出中间position的item。
    public final View findCenterChild(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        // Child centers come from the layout manager's decorated left and measured width, not the
        // helper. The strict less-than keeps the earlier child on ties: centers 400 and 680
        // against a center of 540 both lie 140 away, so the first one wins.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int center = orientationHelper.getStartAfterPadding()
                + orientationHelper.getTotalSpace() / 2;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = layoutManager.getDecoratedLeft(child)
                    + layoutManager.getDecoratedMeasuredWidth(child) / 2;
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }

        return closestChild;
    }

    /**
     * Does not register the scroll listener; setSnapMode does that.
     */
    public void attachToRecyclerView(COUIRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
    }

    /**
     * Resetting the mode makes snapIfNeeded do nothing afterwards; the recyclerView reference is
     * kept.
     */
    public void detachFromRecyclerView() {
        snapMode = 0;
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Returns null when the layout cannot scroll horizontally, so vertical lists never snap.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        if (layoutManager.canScrollHorizontally()) {
            // 2: snap to center, 1: snap to start
            if (snapMode == 2) {
                return findCenterChild(layoutManager, getOrientationHelper(layoutManager));
            } else if (snapMode == 1) {
                return findStartChild(layoutManager, getOrientationHelper(layoutManager));
            }
        }
        return null;
    }

    //计算最靠近起始边的item。
    public final View findStartChild(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        //最后一个item完全可见时不对齐。
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager currentLayoutManager = (LinearLayoutManager) layoutManager;
            boolean isFirstItemFullyVisible = currentLayoutManager.findFirstCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            boolean isLastItemFullyVisible = currentLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (isFirstItemFullyVisible || isLastItemFullyVisible) {
                return null;
            }
        }

        View closestChild = null;
        // RTL measures with getEndAfterPadding() and getDecoratedEnd(), LTR with getStartAfterPadding()
        // and getDecoratedStart().
        int start = isRtl(context) ? orientationHelper.getEndAfterPadding() : orientationHelper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = isRtl(context) ? orientationHelper.getDecoratedEnd(child) : orientationHelper.getDecoratedStart(child);
            // Ties keep the earlier child, as in findCenterChild.
            int absDistance = Math.abs(childStart - start);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    public final OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt whenever getLayoutManager() is not the given layout manager.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    public int getSnapMode() {
        return snapMode;
    }

    /**
     * Returns null when the RecyclerView has no layout manager; snapToTarget checks for that.
     */
    public final RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null || layoutManager != recyclerView.getLayoutManager()) {
            layoutManager = recyclerView.getLayoutManager();
        }
        return layoutManager;
    }

    /**
     * Despite the name, modes 1 and 2 return a pixel distance, not an adapter position;
     * NO_POSITION signals that nothing should move.
     */
    public int findTargetPosition(final int velocityX) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);

        // The cast requires a layout manager that implements ScrollVectorProvider, as
        // LinearLayoutManager does.
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        int deltaJump = 0;
        float distanceInterval = 1.0f;

        if (layoutManager.canScrollHorizontally()) {
            distanceInterval = getDistancePerChild(layoutManager, getOrientationHelper(layoutManager));
            // The velocity in pixels is divided by the pixel spacing per item: velocityX 2500 with
            // spacing 100 jumps 25 positions, while velocityX 40 rounds to 0 and returns
            // NO_POSITION below. A negative x in the vector toward the last item flips the sign.
            deltaJump = Math.round(velocityX / distanceInterval);
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump;
            }
        }

        //目标位置无变化或越界时不处理。
        int targetPos = currentPosition + deltaJump;
        if (targetPos == currentPosition) {
            return RecyclerView.NO_POSITION;
        }

        if (targetPos < 0 || targetPos >= itemCount) {
            return RecyclerView.NO_POSITION;
        }

        // Worked case: current start 30, start padding 0, a jump of 3 items and spacing 100 give
        // an offset of 300 and a result of 330. In RTL the offset is negated and both edges are
        // measured at the end.
        if (snapMode == 1) {
            //一次滑动结束之后，定位到的第一个item和手指滑动触发的惯性滚动结束的最后一个item，之间的相隔的item数目。
            int distanceToGo = targetPos - currentPosition;
            int offset;
            if (isRtl(context)) {
                offset = -(int) (distanceToGo * distanceInterval);
            } else {
                offset = (int) (distanceToGo * distanceInterval);
            }
            final int startMargin = isRtl(context) ? getOrientationHelper(layoutManager).getEndAfterPadding() :
                    getOrientationHelper(layoutManager).getStartAfterPadding();
            final int targetStart = isRtl(context) ? getOrientationHelper(layoutManager).getDecoratedEnd(currentView) :
                    getOrientationHelper(layoutManager).getDecoratedStart(currentView);
            return (targetStart + offset) - startMargin;
        } else if (snapMode == 2) {
            final int viewWidth = getOrientationHelper(layoutManager).getDecoratedMeasurement(currentView);
            int mOffsetToVisibleChild;
            int distanceToGo;
            int offset;

            // if item be scrolled to the start of recyclerView
            View firstVisibleChild = null;
            // When the current item is position 0, the anchor becomes the last attached child;
            // when it is the final item, the anchor is child 0. Otherwise the current view itself
            // anchors the estimate.
            if ((layoutManager.getPosition(currentView) == 0) && (layoutManager.getChildCount() != 0)) {
                firstVisibleChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            }

            //item be scrolled to the end of recyclerView
            View lastVisibleChild = null;
            if ((layoutManager.getPosition(currentView) == itemCount - 1) && (layoutManager.getChildCount() != 0)) {
                lastVisibleChild = layoutManager.getChildAt(0);
            }

            // Each branch estimates the target's center as the anchor's center plus (target minus
            // anchor position) times the spacing. For example, anchor center 500 at position 3,
            // target 7 and spacing 100 give 900, so against a screen center of 540 the method
            // returns 360.
            int screenCenter = getOrientationHelper(layoutManager).getStartAfterPadding() +
                    getOrientationHelper(layoutManager).getTotalSpace() / 2;
            if (firstVisibleChild != null) {
                //get offset of first visible item,used for compute offset of every item to the center of screen.
                distanceToGo = targetPos - layoutManager.getPosition(firstVisibleChild);
                if (isRtl(context)) {
                    mOffsetToVisibleChild = -(int) (distanceToGo * distanceInterval);
                } else {
                    mOffsetToVisibleChild = (int) (distanceToGo * distanceInterval);
                }
                //add to the previous child Offset to get the offset to the center of screen
                offset = (getOrientationHelper(layoutManager).getDecoratedStart(firstVisibleChild) + getOrientationHelper(layoutManager).getDecoratedMeasurement(firstVisibleChild) / 2)
                        + mOffsetToVisibleChild;
            } else if (lastVisibleChild != null) {
                //get offset of last visible item,used for compute offset of every item to the center of screen.
                distanceToGo = targetPos - layoutManager.getPosition(lastVisibleChild);
                if (isRtl(context)) {
                    mOffsetToVisibleChild = -(int) (distanceToGo * distanceInterval);
                } else {
                    mOffsetToVisibleChild = (int) (distanceToGo * distanceInterval);
                }
                offset = (getOrientationHelper(layoutManager).getDecoratedStart(lastVisibleChild) + getOrientationHelper(layoutManager).getDecoratedMeasurement(lastVisibleChild) / 2)
                        + mOffsetToVisibleChild;
            } else {
                distanceToGo = targetPos - layoutManager.getPosition(currentView);
                if (isRtl(context)) {
                    mOffsetToVisibleChild = -(int) (distanceToGo * distanceInterval);
                } else {
                    mOffsetToVisibleChild = (int) (distanceToGo * distanceInterval);
                }
                offset = (getOrientationHelper(layoutManager).getDecoratedStart(currentView) + viewWidth / 2)
                        + mOffsetToVisibleChild;
            }
            // The result is relative to getStartAfterPadding() plus half of getTotalSpace().
            return offset - screenCenter;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Reads the direction from the context's resource configuration, not from the RecyclerView's
     * own layout direction.
     */
    public final boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Removing before adding keeps exactly one registration however often this is called; mode 0
     * still registers the listener, but snapping then finds no view.
     */
    public void setSnapMode(int snapMode) {
        this.snapMode = snapMode;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The custom interpolator and duration apply only when both are set; otherwise RecyclerView's
     * default smooth scroll is used.
     */
    public final void smoothScrollByOffset(int dx, int dy) {
        if (interpolator != null && duration != 0) {
            recyclerView.smoothScrollBy(dx, dy, interpolator, duration);
        } else {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }

    public final void snapToTarget() {
        if (!enabled && snapMode == 2) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        View targetView = findSnapView(layoutManager);
        if (targetView == null) {
            return;
        }

        if (snapMode == 2) {
            final int viewWidth = getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView);
            int screenCenter = getOrientationHelper(layoutManager).getStartAfterPadding() +
                    getOrientationHelper(layoutManager).getTotalSpace() / 2;

            // The target line is normally the screen center. For position 0 it lies half the
            // item's width inside the start padding edge (the end edge in RTL), so the first item
            // rests against that edge; the last item gets the mirrored line. When a single item is
            // both, the last-item rule wins because it is applied second.
            final int mItemCount = layoutManager.getItemCount();
            boolean firstItemScrolledToStart = layoutManager.getPosition(targetView) == 0;
            int mOffsetToNearestItem = firstItemScrolledToStart ?
                    (isRtl(context) ? getOrientationHelper(layoutManager).getEndAfterPadding() - (getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView) / 2) : getOrientationHelper(layoutManager).getStartAfterPadding() + (getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView) / 2))
                    : screenCenter;

            boolean lastItemScrolledToCenter = layoutManager.getPosition(targetView) == mItemCount - 1;
            mOffsetToNearestItem = lastItemScrolledToCenter ?
                    (isRtl(context) ? getOrientationHelper(layoutManager).getStartAfterPadding() + (getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView) / 2)
                            : getOrientationHelper(layoutManager).getEndAfterPadding() - (getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView) / 2))
                    : mOffsetToNearestItem;

            // Example: padding 0, total space 1080 and a middle item starting at 400 with width
            // 200 give a center of 500 and a distance of -40, so smoothScrollBy(-40, 0) moves the
            // item's center to 540.
            final int distance = (getOrientationHelper(layoutManager).getDecoratedStart(targetView) +
                    viewWidth / 2) - mOffsetToNearestItem;

            // Gaps of one pixel or less are ignored, which stops the listener from re-snapping
            // endlessly after the snap scroll settles.
            if (Math.abs(distance) > 1) {
                smoothScrollByOffset(distance, 0);
            }
        } else if (snapMode == 1) {
            // Start mode aligns the item's leading edge with the padded start edge: a start of 30
            // with padding 16 scrolls by 14. In RTL the decorated end is compared with the end
            // padding edge.
            final int distance = !isRtl(context) ? getOrientationHelper(layoutManager).getDecoratedStart(targetView) :
                    getOrientationHelper(layoutManager).getDecoratedEnd(targetView);
            final int startMargin = !isRtl(context) ? getOrientationHelper(layoutManager).getStartAfterPadding() :
                    getOrientationHelper(layoutManager).getEndAfterPadding();

            if (Math.abs(distance - startMargin) > 1) {
                smoothScrollByOffset(distance - startMargin, 0);
            }
        }
    }

    /**
     * Lets callers run the same snap without waiting for a scroll to go idle.
     */
    public void snapIfNeeded() {
        //snapMode == 0，说明没有开启对齐，不需要自动对齐
        if (snapMode != 0) {
            snapToTarget();
        }
    }
}
