// Stand-in for the self-update SDK's update-dialog listener: the check result (result code, dialog
// result, whether the check went through), the download dialog's negative and positive buttons,
// and d/e the install dialog's buttons.
package sau;

public abstract class UpdateDialogCallback {
    public abstract void onCheckResultBack(int result, int popResult, boolean checked);

    public abstract void onDownloadAndInstallNegativeClick();

    public abstract void onDownloadAndInstallPositiveClick();

    public abstract void d();

    public abstract void e();
}
