/*
 * Abstract FrameLayout base that keeps a public flag showing whether the view is currently
 * attached to a window. A listener registered in the constructor updates the flag, and
 * isAttached() reads it.
 */
package tormeza.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// 跟踪自身是否已经被附加到视图层次结构中的基础布局类
public abstract class AttachTrackingLayout extends FrameLayout {
    /**
     * False from construction until the first attach callback. Only the listener below writes it,
     * so its value follows window attach and detach events.
     */
    public boolean attached;

    public AttachTrackingLayout(Context context) {
        super(context);
        // The listener is added once per instance. It compares the callback's view with this, so
        // only this layout's own attach and detach change the flag.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override // View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
                // 当前视图被添加到窗口时触发
                if (view.equals(AttachTrackingLayout.this)) {
                    attached = true;
                }
            }

            @Override // View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                // 当前视图从窗口中移除时触发
                if (view.equals(AttachTrackingLayout.this)) {
                    attached = false;
                }
            }
        });
    }

    public final boolean isAttached() {
        return this.attached;
    }
}
