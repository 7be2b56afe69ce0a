// Stand-in for the MeiShu SDK's util b and its two-value callback a (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.utils;

public class b {
    public interface a {
        void a(Object first, Object second);
    }
}
