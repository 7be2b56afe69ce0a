// Stand-in for the MeiShu SDK's recycler touch helper t and its callback a (outside code, not served here): only the members the project calls.
package com.meishu.sdk.platform.ms.recycler;

public class t {
    public interface a {
        void a(float x, float y, long time, float offsetX, float offsetY, float distance, int action);
    }
}
