package app.shortcut3;

/**
 * Told which gesture or menu button the user used on the floating ball: single_click,
 * double_click, long_press or click_button1 to click_button5.
 */
public interface BallActionListener {
    void onAction(String type);
}
