// Stand-in for Sigmob's MRAID failure f (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.mraid;

public class f {
    public final String message;

    public f(String message) {
        this.message = message;
    }
}
