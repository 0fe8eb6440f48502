/*
 * Defines a second Binder service contract and its server-side stub, with eleven transaction codes
 * dispatched to abstract methods. Bundles arrive as a presence flag followed by the Bundle,
 * strings and callback binders are read in the order the caller wrote them, and only codes 3 and 6
 * write a reply. Codes 8 and 9 carry one string, code 1 carries two, and codes 10 and 11 carry a
 * string and then a binder.
 */
package coloros.seldalin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface SeldaLinProxy extends IInterface {
	void bindProxy(String name, String value);

	void releaseProxy(String name);

	IBinder getProxyBinder(int id);

	void addTips(String name);

	void removeTips(String name);

	void showTips(Bundle data);

	void hideTips(Bundle data);

	String queryStatus(Bundle data);

	void setConfig(Bundle data);

	void registerListener(String name, SeldaLinCallback callback);

	void unregisterListener(String name, SeldaLinCallback callback);

	abstract class ParcelHelper {
		public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
			return readNullableParcelable(parcel, creator);
		}

		// Reads a presence flag and, if set, the value itself.
		public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
			// Matches the flag-then-Bundle layout written by SeldaLinCallback.ParcelableWriter; a
			// zero flag gives null without reading further.
			return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
		}
	}

	/**
	 * The code numbering here differs from SeldaLinInterface; for example, showTips is 7 here but 1
	 * there.
	 */
	abstract class SeldaLinProxyStub extends Binder implements SeldaLinProxy {
		public SeldaLinProxyStub() {
			// Attaching under this descriptor is what lets queryLocalInterface on this binder
			// return the stub itself inside the same process.
			this.attachInterface(this, "com.coloros.seldalin.ISeldaLinProxy");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int option) throws RemoteException {
			// Same descriptor check as in SeldaLinInterface, but with this interface's token.
			if (code >= 1 && code <= 16777215) {
				parcel.enforceInterface("com.coloros.seldalin.ISeldaLinProxy");
			}

			// Interface descriptor query
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.coloros.seldalin.ISeldaLinProxy");
				return true;
			}

			String _result;
			Bundle data_;
			switch(code) {
				case 1:
					// Java evaluates arguments left to right, so the first string read is name and
					// the second is value; the caller must write them in that order.
					this.bindProxy(parcel.readString(), parcel.readString());
					return true;
				case 2:
					this.releaseProxy(parcel.readString());
					return true;
				case 3:
					// Returns a binder to the caller: after the no-exception header,
					// writeStrongBinder writes the binder, and a null result is written as a null
					// binder.
					int id = parcel.readInt();
					IBinder binder = this.getProxyBinder(id);
					reply.writeNoException();
					reply.writeStrongBinder(binder);
					return true;
				case 4:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.setConfig(data_);
					return true;
				case 5:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.hideTips(data_);
					return true;
				case 6:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					_result = this.queryStatus(data_);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				case 7:
					data_ = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
					this.showTips(data_);
					return true;
				case 8:
					this.addTips(parcel.readString());
					return true;
				case 9:
					this.removeTips(parcel.readString());
					return true;
				case 10:
					// _result is reused here for the listener name; the name must precede the
					// binder in the parcel.
					_result = parcel.readString();
					SeldaLinCallback callback = SeldaLinCallback.SeldaLinCallbackStub.asInterface(parcel.readStrongBinder());
					this.registerListener(_result, callback);
					return true;
				case 11:
					_result = parcel.readString();
					callback = SeldaLinCallback.SeldaLinCallbackStub.asInterface(parcel.readStrongBinder());
					this.unregisterListener(_result, callback);
					return true;
				default:
					// Codes outside 1 to 11 go to Binder's default handling.
					return super.onTransact(code, parcel, reply, option);
			}
		}
	}
}
