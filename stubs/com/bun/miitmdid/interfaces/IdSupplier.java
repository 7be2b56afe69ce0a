// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): the identifiers it supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
