// Stand-in for Sigmob's MRAID loader m_2 and its failure callback a (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.mraid;

public class m_2 {
    public interface a {
        void onFailure(f failure);
    }
}
