/*
 * Defines a binder contract with two calls, each sending two strings and a HooAidlCallback so that
 * the receiving side can send results back later. Stub decodes transaction 1 into callFlutter and
 * transaction 2 into callHooExpandMethod. It turns the received callback binder into a
 * HooAidlCallback through that interface's asInterface, which yields a Proxy that transacts back
 * into the caller's process. Proxy writes the token, both strings and the callback binder in that
 * same order. A default implementation registered through Stub is used when the remote side leaves
 * a code unhandled, and Default ignores every call.
 */
package com.talrolia.intelligenceportal_jiangning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HooAidlInterface extends IInterface {
    void callFlutter(String moduleName, String userId, HooAidlCallback callback) throws RemoteException;

    void callHooExpandMethod(String moduleName, String params, HooAidlCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements HooAidlInterface {
        private static final String DESCRIPTOR = "com.talrolia.intelligenceportal_jiangning.HooAidlInterface";
        /**
         * Proxy sends these codes as the literals 1 and 2, and onTransact matches the same
         * literals, so any renumbering must touch both.
         */
        static final int TRANSACTION_callFlutter = 1;
        static final int TRANSACTION_callHooExpandMethod = 2;

        public Stub() {
            this.attachInterface(this, "com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
        }

        /**
         * A binder from this process returns the local object without parceling; a null binder
         * gives null; any other binder is wrapped in a new Proxy.
         */
        public static HooAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                return iin != null && iin instanceof HooAidlInterface ? (HooAidlInterface) iin : new Proxy(obj);
            }
        }

        /**
         * Java evaluates the call arguments left to right, so the reads run as token, first
         * string, second string, then binder, which matches the order Proxy writes them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                    // A null binder in the parcel becomes a null callback here, so the
                    // implementation can receive null; a remote binder becomes a HooAidlCallback
                    // Proxy whose callback call blocks on the caller's process.
                    this.callFlutter(data.readString(), data.readString(), HooAidlCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                    // Proxy names its first string path while this interface names it moduleName;
                    // both occupy the same first slot of the parcel.
                    this.callHooExpandMethod(data.readString(), data.readString(), HooAidlCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // This branch only writes the descriptor into the reply and returns true without
                // touching data.
                case 1598968902:
                    reply.writeString("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * First non-null registration wins and later ones return false; the value is static and
         * used by every Proxy of this interface.
         */
        public static boolean setDefaultImpl(HooAidlInterface impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static HooAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements HooAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.talrolia.intelligenceportal_jiangning.HooAidlInterface";
            }

            /**
             * The parcels are recycled in finally even when the call falls back to the default or
             * transact throws.
             */
            public void callFlutter(String moduleName, String userId, HooAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                    _data.writeString(moduleName);
                    _data.writeString(userId);
                    // A null callback is written as a null binder, and the Stub side then passes
                    // null to callFlutter.
                    IBinder _arg2 = callback != null ? callback.asBinder() : null;
                    _data.writeStrongBinder(_arg2);
                    // Flags 0 makes the call block until the remote callFlutter returns and the
                    // reply is written.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When the code goes unhandled and a default is set, the same arguments,
                    // including the original callback object, go to that local implementation, and
                    // the reply is not read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callFlutter(moduleName, userId, callback);
                        return;
                    }

                    // This rethrows any exception the remote side recorded in the reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void callHooExpandMethod(String path, String params, HooAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.talrolia.intelligenceportal_jiangning.HooAidlInterface");
                    _data.writeString(path);
                    _data.writeString(params);
                    IBinder _arg2 = callback != null ? callback.asBinder() : null;
                    _data.writeStrongBinder(_arg2);
                    // Same layout as callFlutter; only the transaction code 2 differs, which is
                    // what routes it to callHooExpandMethod on the Stub side.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callHooExpandMethod(path, params, callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Set only through Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static HooAidlInterface sDefaultImpl;
        }
    }

    /**
     * Every method does nothing, and asBinder returns null, so this object cannot be sent across a
     * binder.
     */
    public static class Default implements HooAidlInterface {
        public Default() {
        }

        public void callFlutter(String moduleName, String userId, HooAidlCallback callback) throws RemoteException {
        }

        public void callHooExpandMethod(String path, String params, HooAidlCallback callback) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
