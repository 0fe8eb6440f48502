// Stand-in for the COUI UI library's responsive UI config value (obfuscated name kept): the
// screen status and the window size class of the current window.
package x4;

public class b_2 {
    private final a_2 status;
    private final b_3 windowType;

    public b_2(a_2 status, b_3 windowType) {
        this.status = status;
        this.windowType = windowType;
    }

    /** The screen status. */
    public a_2 c() {
        return status;
    }

    /** The window size class. */
    public b_3 d() {
        return windowType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && ((b_2) o).status == status && ((b_2) o).windowType == windowType;
    }

    @Override
    public int hashCode() {
        return status.hashCode() * 31 + windowType.hashCode();
    }

    @Override
    public String toString() {
        return "UIConfig{" + status + ", " + windowType + "}";
    }

    public enum a_2 {
        FOLD, UNFOLD, UNKNOWN
    }

    public enum b_3 {
        SMALL, MEDIUM, LARGE
    }
}
