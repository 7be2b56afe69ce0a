// Stand-in for the FanTi SDK's obfuscated player session a (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k.d;

public class a {
}
