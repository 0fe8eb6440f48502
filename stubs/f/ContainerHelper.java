// Stand-in for the maker's container helper: shows a short toast naming the given package.
package f;

import android.app.ActivityThread;
import android.app.Application;
import android.widget.Toast;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static void showWRToast(String packageName) {
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            Toast.makeText(app, packageName, Toast.LENGTH_SHORT).show();
        }
    }
}
