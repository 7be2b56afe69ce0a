// Stand-in for Play services' LifecycleCallback (outside code, not served here): only the members the project calls.
package com.google.android.gms.common.api.internal;

public abstract class LifecycleCallback {
}
