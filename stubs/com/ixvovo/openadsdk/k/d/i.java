// Stand-in for the FanTi SDK's obfuscated player state i (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public class i {
}
