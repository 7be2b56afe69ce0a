/*
 * Client-side binder interface with one call that asks a remote device-ID service for the OAID
 * string. The nested proxy wraps a given IBinder and performs that call as one synchronous
 * transact, writing the descriptor token and reading the reply.
 */
package com.sy.adsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;

    abstract class IDeviceIdServiceStub extends Binder implements IDeviceIdService {

        public static final int defaultTransaction = 0;

        public static class IDeviceIdServiceProxy implements IDeviceIdService {

            /**
             * Every call goes through this binder, and asBinder returns it as is.
             */
            public android.os.IBinder remote;

            public IDeviceIdServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws android.os.RemoteException {
                String value;
                Parcel data = android.os.Parcel.obtain();
                Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Code 1 selects getOAID, and flag 0 waits for the reply.
                    if (!remote.transact(1, data, reply, 0)) {
                        int unused = IDeviceIdServiceStub.defaultTransaction;
                    }
                    // A remote exception is rethrown here, so the string is read only after a
                    // clean reply.
                    reply.readException();
                    value = reply.readString();
                } finally {
                    // Both parcels are recycled in the finally block, even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
                return value;
            }
        }
    }
}
