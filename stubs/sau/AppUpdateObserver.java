// Stand-in for the self-update SDK's app-status observer: the SDK tells it of a check result, an
// install's end and a download's progress. The base does nothing.
package sau;

public class AppUpdateObserver {
    public void onAppCheckUpdateResult(String packageName, int result) {
    }

    public void onAppInstallResult(String packageName, int result) {
    }

    public void onAppUpdateDownloadSize(String packageName, long currentSize, long totalSize, long deltaSize, int status) {
    }
}
