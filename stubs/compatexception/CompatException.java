// Stand-in for the compat SDK's exception: a platform call the SDK could not make.
package compatexception;

public class CompatException extends Exception {
    public CompatException(String message) {
        super(message);
    }
}
