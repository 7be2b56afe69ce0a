// Stand-in for the FanTi SDK's obfuscated request model f (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.common;

public class f {
}
