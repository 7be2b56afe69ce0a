// Stand-in for the MeiShu SDK's TouchAdContainer (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.view;

public class TouchAdContainer extends android.widget.FrameLayout {
    public TouchAdContainer(android.content.Context context) {
        super(context);
    }
}
