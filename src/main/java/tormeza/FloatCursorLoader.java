/*
 * A CursorLoader whose background load queries through an unstable content provider client, so a
 * RemoteException from the provider yields a null cursor. The cancellationSignal field is shared
 * by the load and cancelLoadInBackground under the loader's own lock. The load creates the signal
 * before querying and clears it in finally, and cancel triggers it while a query is running.
 * Returned cursors are registered with contentObserver so later data changes force a reload.
 */
package tormeza;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.RemoteException;

import androidx.core.os.OperationCanceledException;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class FloatCursorLoader extends CursorLoader {
    public androidx.core.os.CancellationSignal cancellationSignal;
    public final Loader.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();

    public FloatCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
        synchronized (this) {
            if (this.cancellationSignal != null) {
                this.cancellationSignal.cancel();
            }
        }
    }

    @Override
    public Cursor loadInBackground() {
        synchronized (this) {
            // This check runs under the same lock as cancel, so a cancel that arrives before the
            // signal exists is seen here and the load stops without querying.
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            this.cancellationSignal = new androidx.core.os.CancellationSignal();
        }
        ContentProviderClient acquireUnstableContentProviderClient = null;
        try {
            // An unstable client lets a crashed provider surface as a RemoteException
            acquireUnstableContentProviderClient = getContext().getContentResolver().acquireUnstableContentProviderClient(getUri());
            if (acquireUnstableContentProviderClient == null) {
                return null;
            }
            androidx.core.os.CancellationSignal signal = this.cancellationSignal;
            Cursor cursor = acquireUnstableContentProviderClient.query(getUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder(),
                    signal != null ? (CancellationSignal) signal.getCancellationSignalObject() : null);
            if (cursor != null) {
                try {
                    // getCount forces the query to run now, on this background thread, before the
                    // observer is attached; if either call fails, the cursor is closed so it is
                    // not leaked, and the error is rethrown.
                    cursor.getCount();
                    cursor.registerContentObserver(this.contentObserver);
                } catch (RuntimeException e) {
                    cursor.close();
                    throw e;
                }
            }
            return cursor;
        } catch (RemoteException e) {
            FloatLogger.debug("FloatCursorLoader", "loadInBackground" + e.toString());
            return null;
        } catch (android.os.OperationCanceledException e) {
            throw new OperationCanceledException();
        } finally {
            if (acquireUnstableContentProviderClient != null) {
                acquireUnstableContentProviderClient.close();
            }
            synchronized (this) {
                this.cancellationSignal = null;
            }
        }
    }
}
