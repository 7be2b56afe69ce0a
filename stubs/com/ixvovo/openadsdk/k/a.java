// Stand-in for the FanTi SDK's obfuscated player a (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.k;

public class a {
}
