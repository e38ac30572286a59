/*
 * Defines the binder interface through which the host reports ad events, ad info and ad results to
 * the game. Callback is the receiving side: it registers itself under DESCRIPTOR, and onTransact
 * reads each of the three transaction codes' arguments from the parcel in a fixed order and
 * dispatches to the matching abstract method.
 */
package app.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the ad host app reports back to the game: ad events, the ad config, and results.
 */
public interface AdRemote extends IInterface {
    String DESCRIPTOR = "app.ad.AdRemote";

    void onAdEvent(int adType, long adId, boolean success, float ecpm, double revenue, String message) throws RemoteException;

    void onAdInfo(int adType, String key, String value) throws RemoteException;

    void onAdResult(int result, String msg) throws RemoteException;

    /**
     * The game's side, handed to the host as a binder.
     */
    abstract class Callback extends Binder implements AdRemote {
        /**
         * The three codes are consecutive, which the range check in onTransact relies on.
         */
        static final int ON_AD_EVENT = FIRST_CALL_TRANSACTION;
        static final int ON_AD_INFO = FIRST_CALL_TRANSACTION + 1;
        static final int ON_AD_RESULT = FIRST_CALL_TRANSACTION + 2;

        public Callback() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The host's view of a binder the game handed over. */
        public static AdRemote asInterface(IBinder binder) {
            // Only a binder living in this process yields an object; a binder from another process
            // has no local interface and gives null.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AdRemote ? (AdRemote) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the range, such as the framework's own transactions, get Binder's
            // default handling.
            if (code < ON_AD_EVENT || code > ON_AD_RESULT) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel written for another interface token.
            data.enforceInterface(DESCRIPTOR);
            if (code == ON_AD_EVENT) {
                // The writer must use this order: int type, long id, int as boolean (nonzero is
                // true), float, double, string.
                onAdEvent(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
            } else if (code == ON_AD_INFO) {
                onAdInfo(data.readInt(), data.readString(), data.readString());
            } else {
                onAdResult(data.readInt(), data.readString());
            }
            // One-way calls have no reply parcel; otherwise the caller's exception check sees
            // success.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
