/*
 * Client-side binder interface for a remote service that reports OAID support and returns the
 * OAID. The nested proxy wraps a given IBinder. It sends each call as a synchronous transact,
 * writing the descriptor token first and reading the exception header before the result. Here
 * isSupported uses transaction code 3 and getOAID uses code 1.
 */
package com.sy.adsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IZuiOaidService extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;


    abstract class IZuiOaidServiceStub extends Binder implements IZuiOaidService {

        public static final int defaultTransaction = 0;

        public static class IZuiOaidServiceProxy implements IZuiOaidService {

            /**
             * The binder every call goes through, also returned by asBinder.
             */
            public android.os.IBinder remote;

            public IZuiOaidServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }


            @Override
            public boolean isSupported() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 3 selects isSupported, and flag 0 blocks until the reply arrives.
                    if (!remote.transact(3, data, reply, 0)) {
                        int unused = IZuiOaidServiceStub.defaultTransaction;
                    }
                    reply.readException();
                    // The reply holds an int, and any non-zero value counts as supported.
                    return reply.readInt() != 0;
                } finally {
                   // The parcels are returned to the pool whether the call succeeds or throws.
                   reply.recycle();
                   data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws android.os.RemoteException {
                String value;
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 selects getOAID.
                    if (!remote.transact(1, data, reply, 0)) {
                        int unused = IZuiOaidServiceStub.defaultTransaction;
                    }
                    reply.readException();
                    // Read only after readException, so a remote failure surfaces as an exception
                    // rather than a null string.
                    value = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return value;
            }
        }
    }
}
