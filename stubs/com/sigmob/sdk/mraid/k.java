// Stand-in for Sigmob's MRAID failure listener k (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.mraid;

public interface k {
    void onFailure(f failure);
}
