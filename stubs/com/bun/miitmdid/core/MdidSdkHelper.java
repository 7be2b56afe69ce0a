// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): only the call the SDK makes.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    /** The SDK's "device not supported" result. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * This machine has no MSA identifier service, so the listener hears "not supported" at once
     * and the SDK's not-supported code is returned.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
