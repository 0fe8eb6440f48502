/*
 * Defines a Binder service contract and its server-side stub, which unpacks incoming transactions
 * and calls the matching abstract method. Codes 1 to 4 carry an optional Bundle, read as a
 * presence flag followed by the Bundle. Codes 5 and 6 carry a string, and codes 7 and 8 carry a
 * callback binder that is turned into a SeldaLinCallback. Only code 3 writes a reply.
 */
package coloros.seldalin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface SeldaLinInterface extends IInterface {
	void addTips(String name);

	void removeTips(String name);

	void showTips(Bundle data);

	void hideTips(Bundle data);

	String queryState(Bundle data);

	void onConfigChanged(Bundle data);

	void registerCallback(SeldaLinCallback callback);

	void unregisterCallback(SeldaLinCallback callback);

	abstract class ParcelHelper {
		public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
			return readNullableParcelable(parcel, creator);
		}

		// Reads a presence flag and, if set, the value itself.
		public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
			// Reads exactly what SeldaLinCallback.ParcelableWriter writes: an int flag, and the
			// Bundle only when the flag is nonzero, so a null sent by the caller arrives as null.
			return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
		}
	}

	abstract class SeldaLinInterfaceStub extends Binder implements SeldaLinInterface {
		public SeldaLinInterfaceStub() {
			// Registering this object under the descriptor lets queryLocalInterface return it to
			// callers in the same process.
			this.attachInterface(this, "com.coloros.seldalin.ISeldaLinInterface");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int option) throws RemoteException {
			// 1 through 16777215 is the user transaction range (FIRST_CALL_TRANSACTION to
			// LAST_CALL_TRANSACTION); enforceInterface throws when the caller's token differs, so
			// system codes such as INTERFACE_TRANSACTION skip the check.
			if (code >= 1 && code <= 16777215) {
				parcel.enforceInterface("com.coloros.seldalin.ISeldaLinInterface");
			}

			// Interface descriptor query
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.coloros.seldalin.ISeldaLinInterface");
				return true;
			}

			Bundle data_;
			String _result;
			switch(code) {
				case 1:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.showTips(data_);
					return true;
				case 2:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.hideTips(data_);
					return true;
				case 3:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					_result = this.queryState(data_);
					// Only this case writes to the reply; the others return true with it empty, so
					// a caller that reads a reply from them gets nothing.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				case 4:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.onConfigChanged(data_);
					return true;
				case 5:
					this.addTips(parcel.readString());
					return true;
				case 6:
					this.removeTips(parcel.readString());
					return true;
				case 7:
					// A null binder yields a null callback, which is passed to registerCallback as
					// is.
					SeldaLinCallback callback = SeldaLinCallback.SeldaLinCallbackStub.asInterface(parcel.readStrongBinder());
					this.registerCallback(callback);
					return true;
				case 8:
					callback = SeldaLinCallback.SeldaLinCallbackStub.asInterface(parcel.readStrongBinder());
					this.unregisterCallback(callback);
					return true;
				// Unknown codes fall through to Binder's own handling, which answers the system
				// codes such as dump and ping.
				default:
					return super.onTransact(code, parcel, reply, option);
			}
		}
	}
}
