/*
 * Defines a binder contract with a single method, getName, that takes no arguments and returns
 * nothing, so a call carries only the interface token and the reply only an exception header. Stub
 * receives transaction 1, checks the token and calls the subclass's getName; Proxy sends that
 * transaction through the wrapped binder and blocks until it is answered. asInterface returns the
 * local object when the binder lives in this process, otherwise a Proxy. A static default
 * registered through Stub takes the call when the remote side leaves the code unhandled.
 */
package com.talrolia.intelligenceportal_jiangning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface {
    void getName() throws RemoteException;

    public static abstract class Stub extends Binder implements IMyAidlInterface {
        private static final String DESCRIPTOR = "com.talrolia.intelligenceportal_jiangning.IMyAidlInterface";
        /**
         * Both onTransact and Proxy use the literal 1 rather than this field, so the two must stay
         * equal.
         */
        static final int TRANSACTION_getName = 1;

        public Stub() {
            this.attachInterface(this, "com.talrolia.intelligenceportal_jiangning.IMyAidlInterface");
        }

        /**
         * null in gives null out; an in-process binder is used directly; any other binder is
         * wrapped in a new Proxy.
         */
        public static IMyAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.talrolia.intelligenceportal_jiangning.IMyAidlInterface");
                return iin != null && iin instanceof IMyAidlInterface ? (IMyAidlInterface) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token is the only content of the parcel, and this check throws if the
                    // sender used a different descriptor.
                    data.enforceInterface("com.talrolia.intelligenceportal_jiangning.IMyAidlInterface");
                    // getName returns void, so nothing follows the no-exception header in the
                    // reply.
                    this.getName();
                    reply.writeNoException();
                    return true;
                // This code reads no data and answers with the descriptor string alone.
                case 1598968902:
                    reply.writeString("com.talrolia.intelligenceportal_jiangning.IMyAidlInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Keeps only the first non-null implementation and returns false for every later or null
         * argument.
         */
        public static boolean setDefaultImpl(IMyAidlInterface impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IMyAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMyAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.talrolia.intelligenceportal_jiangning.IMyAidlInterface";
            }

            /**
             * The parcels are recycled in finally whether the call returns, falls back or throws.
             */
            public void getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.talrolia.intelligenceportal_jiangning.IMyAidlInterface");
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // An unhandled transaction with a registered default runs getName on that
                    // local object and skips reading the reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getName();
                        return;
                    }

                    // This rethrows an exception the remote side recorded in the reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public static IMyAidlInterface sDefaultImpl;
        }
    }

    public static class Default implements IMyAidlInterface {
        public Default() {
        }

        public void getName() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
