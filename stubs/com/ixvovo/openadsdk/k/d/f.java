// Stand-in for the FanTi SDK's obfuscated state listener f (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public interface f {
    void a(h state);
}
