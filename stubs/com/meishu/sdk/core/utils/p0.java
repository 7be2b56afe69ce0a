// Stand-in for the MeiShu SDK's util p0 and its callback a (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.utils;

public class p0 {
    public interface a {
        void a(boolean success, int code);
    }
}
