// Stand-in for the self-update SDK's app-status observer: the SDK calls a when a check result
// arrives, b when an install ends and c as a download progresses. The base does nothing.
package z8;

public class a_2 {
    public void a(String packageName, int result) {
    }

    public void b(String packageName, int result) {
    }

    public void c(String packageName, long currentSize, long totalSize, long deltaSize, int status) {
    }
}
