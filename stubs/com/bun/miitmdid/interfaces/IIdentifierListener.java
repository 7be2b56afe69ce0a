// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): its result listener.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
