// Stand-in for the FanTi SDK's obfuscated network callback d (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.net;

public class d {
}
