// Stand-in for the FanTi SDK's obfuscated video-size listener d (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public interface d {
    void a(a playerSession, int width, int height);
}
