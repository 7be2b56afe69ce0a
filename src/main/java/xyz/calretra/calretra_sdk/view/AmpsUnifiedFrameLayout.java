package xyz.calretra.calretra_sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Map;

import app.ads.callback.EventTracker;

/**
 * The frame a unified (self-render) ad is shown in. sendEvent sends one of its events to the Flutter side:
 * an ad id becomes {"adId": id}, a map goes as it is.
 */
public class AmpsUnifiedFrameLayout extends FrameLayout {

    public AmpsUnifiedFrameLayout(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static void sendEvent(Object args, String event) {
        Map<String, Object> data = args instanceof Map
                ? (Map<String, Object>) args
                : Collections.singletonMap("adId", args);
        EventTracker.get().track(data, event);
    }
}
