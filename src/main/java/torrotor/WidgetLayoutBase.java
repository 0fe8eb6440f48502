/*
 * Base for virtual-layout widgets that carry padding, resolved left and right offsets, a size and
 * a dirty flag. These widgets measure through a Measurer obtained from the parent WidgetContainer.
 * measureWidget and measureChildren both write their inputs into the one shared measureParams
 * object, call the measurer, and copy the measured width, height and baseline back onto the
 * widget. updateChildren runs on dependency changes and marks each held child as in a virtual
 * layout.
 */
package torrotor;

import java.util.HashSet;

import layoutmeasure.MeasureHelper;

public abstract class WidgetLayoutBase extends WidgetHelper {
    /**
     * Reused by every measure call here, so its outputs must be copied out before the next call
     * overwrites them.
     */
    public MeasureHelper.Measure measureParams = new MeasureHelper.Measure();
    /**
     * Cached after the first lookup in measureWidget. measureChildren ignores this field and asks
     * the parent each time.
     */
    public MeasureHelper.Measurer measurer = null;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingStart = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int paddingEnd = 0;
    public int resolvedLeft = 0;
    public int resolvedRight = 0;
    public boolean dirty = false;
    public int width = 0;
    public int height = 0;

    public int getResolvedRight() {
        return this.resolvedRight;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public abstract void setBounds(int left, int top, int right, int bottom);

    /**
     * Needs a measurer reachable either as a cached value or through the parent. With neither,
     * this.measurer stays null and the measure call throws NullPointerException.
     */
    public void measureWidget(Widget constraintWidget, Widget.DimensionBehaviour type, int horizontalDimension, Widget.DimensionBehaviour type2, int verticalDimension) {
        // Walk up until a parent container supplies a measurer
        while (this.measurer == null && getParent() != null) {
            this.measurer = ((WidgetContainer) getParent()).getMeasurer();
        }
        MeasureHelper.Measure params = this.measureParams;
        params.horizontalBehavior = type;
        params.verticalBehavior = type2;
        params.horizontalDimension = horizontalDimension;
        params.verticalDimension = verticalDimension;
        this.measurer.measure(constraintWidget, params);
        constraintWidget.setWidth(this.measureParams.measuredWidth);
        constraintWidget.setHeight(this.measureParams.measuredHeight);
        constraintWidget.setBaselineDistance(this.measureParams.measuredBaseline);
        constraintWidget.setHasBaseline(this.measureParams.measuredHasBaseline);
    }

    /**
     * Returns false without measuring when there is no parent or the parent has no measurer.
     * Otherwise it measures the qualifying children and returns true.
     */
    public boolean measureChildren() {
        Widget parentWidget = this.parent;
        MeasureHelper.Measurer parentMeasurer = parentWidget != null ? ((WidgetContainer) parentWidget).getMeasurer() : null;
        if (parentMeasurer != null) {
            for (int i = 0; i < this.widgetsCount; i++) {
                Widget child = this.widgets[i];
                // Null slots and guide widgets are skipped.
                if (child != null && !(child instanceof GuideWidget)) {
                    Widget.DimensionBehaviour widthBehavior = child.getDimensionBehaviour(0);
                    Widget.DimensionBehaviour heightBehavior = child.getDimensionBehaviour(1);
                    Widget.DimensionBehaviour matchConstraints = Widget.DimensionBehaviour.MATCH_CONSTRAINT;
                    // A child is skipped only when both axes are MATCH_CONSTRAINT and neither
                    // default equals 1. For example, a child with MATCH_CONSTRAINT width, default
                    // 0, and a fixed height is still measured, with its width treated as
                    // WRAP_CONTENT.
                    if (widthBehavior != matchConstraints || child.matchConstraintDefaultWidth == 1 || heightBehavior != matchConstraints || child.matchConstraintDefaultHeight == 1) {
                        if (widthBehavior == matchConstraints) {
                            widthBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                        }
                        if (heightBehavior == matchConstraints) {
                            heightBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                        }
                        // The child's current width and height are passed as the dimension hints.
                        MeasureHelper.Measure params = this.measureParams;
                        params.horizontalBehavior = widthBehavior;
                        params.verticalBehavior = heightBehavior;
                        params.horizontalDimension = child.getWidgetWidth();
                        this.measureParams.verticalDimension = child.getWidgetHeight();
                        parentMeasurer.measure(child, this.measureParams);
                        child.setWidth(this.measureParams.measuredWidth);
                        child.setHeight(this.measureParams.measuredHeight);
                        child.setHasBaseline(this.measureParams.measuredHasBaseline);
                        child.setBaselineDistance(this.measureParams.measuredBaseline);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Sets all six padding fields but leaves the resolved offsets unchanged.
     */
    public void setPadding(int padding) {
        this.paddingStart = padding;
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingBottom = padding;
        this.paddingEnd = padding;
    }

    public void setPaddingTop(int padding) {
        this.paddingTop = padding;
    }

    public void setPaddingEnd(int padding) {
        this.paddingEnd = padding;
    }

    public void setPaddingStart(int padding) {
        this.paddingStart = padding;
        this.resolvedLeft = padding;
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = padding;
        this.resolvedRight = padding;
    }

    public void setPaddingBottom(int padding) {
        this.paddingBottom = padding;
        this.resolvedLeft = padding;
        this.resolvedRight = padding;
    }

    public void setPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    @Override
    public void onDependencyChanged(WidgetContainer layoutWidget) {
        updateChildren();
    }

    /**
     * Acts only when paddingBottom or paddingEnd is positive; otherwise the resolved offsets keep
     * their previous values. Example: paddingBottom 4 and paddingEnd 8 give left 8 and right 4
     * when isRtl, and left 4 and right 8 otherwise.
     */
    public void resolveHorizontal(boolean isRtl) {
        if (this.paddingBottom > 0 || this.paddingEnd > 0) {
            if (isRtl) {
                this.resolvedLeft = this.paddingEnd;
                this.resolvedRight = this.paddingBottom;
                return;
            }
            this.resolvedLeft = this.paddingBottom;
            this.resolvedRight = this.paddingEnd;
        }
    }

    /**
     * Visits only the first widgetsCount slots and skips null slots. The flag is set here and
     * never cleared.
     */
    public void updateChildren() {
        for (int i = 0; i < this.widgetsCount; i++) {
            Widget widget = this.widgets[i];
            if (widget != null) {
                widget.setInVirtualLayout(true);
            }
        }
    }

    /**
     * Returns false when widgetsCount is zero or none of the held widgets is in the set. A null
     * slot matches only if the set itself contains null.
     */
    public boolean containsAny(HashSet hashSet) {
        for (int i = 0; i < this.widgetsCount; i++) {
            if (hashSet.contains(this.widgets[i])) {
                return true;
            }
        }
        return false;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getResolvedLeft() {
        return this.resolvedLeft;
    }
}
