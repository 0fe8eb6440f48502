package window.spacing;

/**
 * Callback that a SpacingAnimator holds for the views whose spacing it animates.
 */
public interface SpacingCallback {
}
