// Stand-in for the FanTi SDK's obfuscated player error listener c (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public interface c {
    boolean a(a playerSession, com.ixvovo.openadsdk.k.a player);
}
