// Stand-in for the FanTi SDK's obfuscated progress listener e (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public interface e_2 {
    void a(int position);
}
