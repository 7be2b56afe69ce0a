// Stand-in for the MeiShu SDK's web view download request m (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview;

public class m_2 {
}
