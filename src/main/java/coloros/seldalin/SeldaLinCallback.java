/*
 * Defines a Binder callback contract with two calls, each carrying an optional Bundle, and a
 * client-side proxy that sends those calls to a remote binder. asInterface hands back the local
 * object when the binder lives in this process, otherwise a SeldaLinCallbackProxy. Each proxy call
 * writes the descriptor token, then a presence flag and the Bundle through ParcelableWriter, then
 * sends the parcel one-way so that no reply is read.
 */
package coloros.seldalin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface SeldaLinCallback extends IInterface {
	void onUpdate(Bundle state) throws RemoteException;

	void onStateChanged(Bundle state) throws RemoteException;

	abstract class ParcelableWriter {
		public static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
			writeNullableParcelable(parcel, value, flags);
		}

		// Writes a presence flag followed by the value, if any.
		public static void writeNullableParcelable(Parcel parcel, Parcelable value, int flags) {
			if (value != null) {
				parcel.writeInt(1);
				value.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}

		}
	}

	abstract class SeldaLinCallbackStub extends Binder implements SeldaLinCallback {
		public static SeldaLinCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iin = binder.queryLocalInterface("com.coloros.seldalin.ISeldaLinCallback");
				// queryLocalInterface finds an object only when the binder was created in this
				// process and attached under the same descriptor; only then do calls skip
				// marshalling.
				return iin != null && iin instanceof SeldaLinCallback ? (SeldaLinCallback)iin : new SeldaLinCallbackProxy(binder);
			}
		}

		public static class SeldaLinCallbackProxy implements SeldaLinCallback {
			public IBinder remote;

			public SeldaLinCallbackProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void onUpdate(Bundle state) throws RemoteException {
				Parcel data_ = Parcel.obtain();

				try {
					// Token first, then the flag and Bundle; a null state travels as the flag 0
					// alone, with no Bundle bytes after it.
					data_.writeInterfaceToken("com.coloros.seldalin.ISeldaLinCallback");
					ParcelableWriter.writeParcelable(data_, state, 0);
					// Code 1 marks onUpdate, and flag 1 is IBinder.FLAG_ONEWAY, so transact
					// returns without waiting and no reply parcel is passed.
					this.remote.transact(1, data_, (Parcel)null, 1);
				} finally {
					// Recycling in finally returns the pooled parcel even when transact throws
					// RemoteException.
					data_.recycle();
				}

			}

			@Override
			public void onStateChanged(Bundle state) throws RemoteException {
				Parcel data_ = Parcel.obtain();

				try {
					data_.writeInterfaceToken("com.coloros.seldalin.ISeldaLinCallback");
					ParcelableWriter.writeParcelable(data_, state, 0);
					// Code 2 is the only thing that tells this call apart from onUpdate; the bytes
					// are laid out identically.
					this.remote.transact(2, data_, (Parcel)null, 1);
				} finally {
					data_.recycle();
				}

			}
		}
	}
}
