// Stand-in for the self-update SDK's update-dialog listener: a is the check result (result code,
// dialog result, whether the check went through), b/c the download dialog's negative/positive
// button, d/e the install dialog's buttons.
package z8;

public abstract class b_2 {
    public abstract void a(int result, int popResult, boolean checked);

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void e();
}
