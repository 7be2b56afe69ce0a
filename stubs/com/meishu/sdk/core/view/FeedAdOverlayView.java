// Stand-in for the MeiShu SDK's FeedAdOverlayView click listener (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.view;

public class FeedAdOverlayView {
    public interface OnOverlayClickListener {
        void onOverlayClick(boolean z, boolean z2, TouchPoint down, TouchPoint up, int type, String extra);
    }
}
