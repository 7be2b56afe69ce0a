// Stand-in for the FanTi SDK's obfuscated player state-change listener g (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public interface g {
    void a(a playerSession, i playerState);
}
