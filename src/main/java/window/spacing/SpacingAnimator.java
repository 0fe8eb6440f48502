/*
 * Abstract base for an animator over a primary and a secondary view, with a spacing callback and
 * an event listener that subclasses can use. show, hide and collapse are final shortcuts that pass
 * true to the abstract setters, so subclasses implement only the setters, start and reset.
 */
package window.spacing;

import android.view.View;

public abstract class SpacingAnimator {
    /**
     * Stays null until setListener is called, so code that fires events must check it first.
     */
    public AnimationListener listener = null;

    public SpacingCallback callback;

    public View primaryView;

    public View secondaryView;

    public interface AnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
        void onAnimationCancel();
        void onAnimationRepeat();
        void onAnimationPause();
        void onAnimationResume();
        void onAnimationUpdate();
    }

    public abstract void start();

    public abstract void setShown(boolean shown);

    public final void show() {
        setShown(true);
    }

    public abstract void setHidden(boolean hide);

    public final void hide() {
        setHidden(true);
    }

    public abstract void setCollapsed(boolean collapse);

    public final void collapse() {
        setCollapsed(true);
    }

    public abstract void reset();

    public void setCallback(SpacingCallback callback) {
        this.callback = callback;
    }

    public void setPrimaryView(View view) {
        this.primaryView = view;
    }

    public void setSecondaryView(View view) {
        this.secondaryView = view;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }
}
