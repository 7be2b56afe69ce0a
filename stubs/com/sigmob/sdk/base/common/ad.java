// Stand-in for Sigmob's ad-extra callback holder ad (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.common;

public class ad {
    public interface a {
        void onAddExtra(Object extra);
    }
}
