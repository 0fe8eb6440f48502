/*
 * Frame layout that lets FrameLayout place its children first and then overrides those positions.
 * The arc radius is half the measured height minus the top padding and half of child 1's measured
 * height, so child 1's size bounds how far the arc reaches. Child 1 is itself the first arc item.
 * Nothing is repositioned when child 0 or 1 is missing, or when there are fewer than three
 * children, in which case FrameLayout's placement stands.
 */
package com.coloros.tormeza.settings.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import tormeza.FloatLogger;

public class FloatingBallCircleLayout extends FrameLayout {

    public FloatingBallCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /*主按钮靠左垂直居中，其余子视图以主按钮中心为圆心沿右半圆排列*/
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int arcChildCount;
        int r2;
        int r3;
        int hfsize;

        int measuredHeight = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();

        View parentBtn = getChildAt(0);
        View decoratorImg = getChildAt(1);

        if (parentBtn == null || decoratorImg == null) {
            return;
        }

        arcChildCount = childCount-1;
        if(arcChildCount > 1) {
            int tmp = parentBtn.getMeasuredWidth();
            r2 = (tmp/2) + paddingLeft;
            // The bottom argument b is reused here to hold the vertical center, half the measured
            // height.
            b = measuredHeight/2;
            r3 = (b - paddingTop) - (decoratorImg.getMeasuredHeight()/2);
            double radius = r3;
            // The step is PI/(childCount-2), so the arc children split the half circle into one
            // gap fewer than their number; with 4 children there are 3 arc children at angles
            // -PI/2, 0 and PI/2, which places them at the top, the right and the bottom.
            double divRadius = Math.PI / (childCount - 2);

            FloatLogger.debug("FloatingCircleLayout", "height=" + measuredHeight + "paddingLeft=" + paddingLeft + " paddingTop=" + paddingTop + " centerX=" + r2 + " r=" + r3 + "arcChildCount=" + arcChildCount);

            int left1 = paddingLeft;
            hfsize = b - (parentBtn.getMeasuredHeight()/2);
            int right1 = left1 + parentBtn.getMeasuredWidth();
            int bottom1 = hfsize + parentBtn.getMeasuredHeight();
            parentBtn.layout(left1, hfsize, right1, bottom1);

            for(int i = 0; i < arcChildCount; i++) {
                View fabButton = this.getChildAt(i+1);
                if(fabButton != null){
                    int l1;
                    int child_w_2 = fabButton.getMeasuredWidth() ;
                    int child_h_2 = fabButton.getMeasuredHeight() ;
                    // With screen y growing downward, -PI/2 points straight up, so index 0 sits
                    // directly above the center.
                    double angle = (-Math.PI/2) + i * divRadius;
                    l1 = r2 - child_w_2/2;
                    // The cast truncates the cosine offset, so positions can land up to a pixel
                    // off the exact circle.
                    l1 = (int)(Math.cos(angle) * radius) + l1;
                    int t1 = b - child_h_2/2;
                    t1 = (int)(Math.sin(angle) * radius) + t1;
                    fabButton.layout(l1, t1, l1 + child_w_2, t1 + child_h_2);
                }
            }
        }
    }
}
