// Stand-in for the FanTi SDK's obfuscated template callback d (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.template;

public class d {
}
