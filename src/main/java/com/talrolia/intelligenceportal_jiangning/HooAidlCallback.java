/*
 * Defines a one-method binder contract through which one process hands another a callback that
 * receives a single string. Stub is the receiving side: onTransact checks the interface token,
 * reads the string and passes it to the subclass's callback. Proxy is the sending side: it writes
 * the token and the string in the same order and sends transaction 1 through the wrapped binder.
 * asInterface chooses between the two, and Proxy falls back to a static default implementation,
 * registered through Stub, when the remote side does not handle the call.
 */
package com.talrolia.intelligenceportal_jiangning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HooAidlCallback extends IInterface {
    void callback(String result) throws RemoteException;

    public static abstract class Stub extends Binder implements HooAidlCallback {
        /**
         * Every token written or checked below repeats this literal inline, so both processes must
         * use exactly this string or enforceInterface rejects the incoming call.
         */
        private static final String DESCRIPTOR = "com.talrolia.intelligenceportal_jiangning.HooAidlCallback";
        /**
         * onTransact and Proxy both use the literal 1, so a change here has to be made in both
         * places.
         */
        static final int TRANSACTION_callback = 1;

        /**
         * Registering the local interface lets queryLocalInterface on this binder return this
         * object, which asInterface uses to skip the proxy within one process.
         */
        public Stub() {
            this.attachInterface(this, "com.talrolia.intelligenceportal_jiangning.HooAidlCallback");
        }

        /**
         * A null binder gives null; a binder from this process is returned as-is, so calls stay
         * direct with no parceling; any other binder gets a new Proxy on each call.
         */
        public static HooAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.talrolia.intelligenceportal_jiangning.HooAidlCallback");
                return iin != null && iin instanceof HooAidlCallback ? (HooAidlCallback) iin : new Stub.Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // This must run before the string is read, because it consumes the token that
                    // Proxy writes first and throws if the token does not match.
                    data.enforceInterface("com.talrolia.intelligenceportal_jiangning.HooAidlCallback");
                    this.callback(data.readString());
                    reply.writeNoException();
                    return true;
                // This code reads nothing from data; it only writes the descriptor into the reply
                // and reports the transaction handled.
                case 1598968902:
                    reply.writeString("com.talrolia.intelligenceportal_jiangning.HooAidlCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and nothing
         * here clears it, so it is shared by every Proxy for the life of the process.
         */
        public static boolean setDefaultImpl(HooAidlCallback impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static HooAidlCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements HooAidlCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.talrolia.intelligenceportal_jiangning.HooAidlCallback";
            }

            /**
             * Both parcels come from the pool and are recycled in finally, including on the early
             * return and when an exception is thrown.
             */
            public void callback(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.talrolia.intelligenceportal_jiangning.HooAidlCallback");
                    _data.writeString(result);
                    // A flags value of 0 makes this a blocking call that waits for the remote
                    // onTransact to write its reply.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When transact reports the code unhandled and a default is registered, the
                    // call is repeated on that local object, and the reply parcel is never read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callback(result);
                        return;
                    }

                    // This reads the header the Stub wrote with writeNoException and rethrows any
                    // exception the remote side recorded there.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public static HooAidlCallback sDefaultImpl;
        }
    }

    /**
     * A no-op implementation; because asBinder returns null, passing it as a callback to a proxy
     * sends a null binder, and the receiving Stub then gets null.
     */
    public static class Default implements HooAidlCallback {
        public Default() {
        }

        public void callback(String result) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
