/*
 * Client-side binder interface for a remote service that reports whether an OAID is available and
 * returns it. The nested proxy wraps an IBinder obtained elsewhere. It turns each interface call
 * into a synchronous transact, writing the interface descriptor first and checking the remote
 * exception status before reading the result.
 */
package com.sy.adsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAsusOaidService extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;


    abstract class IAsusOaidServiceStub extends Binder implements IAsusOaidService {

        public static final int defaultTransaction = 0;

        public static class IAsusOaidServiceProxy implements IAsusOaidService {

            /**
             * All calls go through this binder, and asBinder returns it unchanged.
             */
            public android.os.IBinder remote;

            public IAsusOaidServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupported() throws android.os.RemoteException {
                // Both parcels come from the parcel pool through obtain and go back in the finally
                // block, even when readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The descriptor token is written before any arguments; this call sends no
                    // arguments, only the token.
                    _data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Transaction code 1 selects isSupported. Flag 0 makes the call synchronous,
                    // so the reply is filled when transact returns.
                    if (!remote.transact(1, _data, _reply, 0)) {
                        int unused = IAsusOaidServiceStub.defaultTransaction;
                    }
                    // Rethrows any exception the remote method wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    // The boolean arrives as an int, and any non-zero value means supported.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws android.os.RemoteException {
                String _result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // getOAID uses code 3, and the same descriptor as isSupported.
                    if (!remote.transact(3, _data, _reply, 0)) {
                        int unused = IAsusOaidServiceStub.defaultTransaction;
                    }
                    _reply.readException();
                    // The string is read only after the exception header. It can be null if the
                    // service wrote null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
