package tormeza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so a queued message does not keep a view, service or
 * fragment alive. Messages that arrive after the owner was collected are dropped; the others go
 * to handleMessage(Message, Object) with the owner.
 */
public abstract class WeakHandler extends Handler {
    private final WeakReference<Object> ownerRef;

    /**
     * Runs on the main looper.
     */
    public WeakHandler(Object owner) {
        this(owner, Looper.getMainLooper());
    }

    public WeakHandler(Object owner, Looper looper) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    public abstract void handleMessage(Message msg, Object owner);
}
