// Stand-in for the COUI UI library's responsive UI config value: the screen status and the window
// size class of the current window.
package responsiveui;

public class UIConfig {
    private final Status status;
    private final WindowType windowType;

    public UIConfig(Status status, WindowType windowType) {
        this.status = status;
        this.windowType = windowType;
    }

    public Status getStatus() {
        return status;
    }

    public WindowType getWindowType() {
        return windowType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UIConfig && ((UIConfig) o).status == status && ((UIConfig) o).windowType == windowType;
    }

    @Override
    public int hashCode() {
        return status.hashCode() * 31 + windowType.hashCode();
    }

    @Override
    public String toString() {
        return "UIConfig{" + status + ", " + windowType + "}";
    }

    public enum Status {
        FOLD, UNFOLD, UNKNOWN
    }

    public enum WindowType {
        SMALL, MEDIUM, LARGE
    }
}
