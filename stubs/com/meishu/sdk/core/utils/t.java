// Stand-in for the MeiShu SDK's util t; a() writes the two flags into the array (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.utils;

public class t {
    public static void a(String[] out, Boolean first, Boolean second) {
        out[0] = String.valueOf(first);
        out[1] = String.valueOf(second);
    }
}
