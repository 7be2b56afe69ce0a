/*
 * Reports a view's laid-out size to EventTracker once the size becomes non-zero, then detaches
 * itself from the view's tree observer. The caller registers it as a global layout listener.
 * switchingId picks how entry is cast and which event name is tracked. Width and height, converted
 * with pxToDip using the entry's context, go into one map along with adId and adInstanceId.
 */
package ads.listener;

import CollectionHelpers.MapBuilder;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ssl.compat.Helpers;
import kotlin.Pair;
import app.ads.callback.EventTracker;

public final class SizeUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Selects the branch in onGlobalLayout, and so the type entry must have. A mismatch throws
     * ClassCastException at the cast.
     */
    public final int switchingId;
    public final View view;
    /**
     * Ad view object whose context, adId and adInstanceId are read when the size is tracked.
     */
    public final Object entry;

    public SizeUpdateListener(View view, int switchingId, Object entry) {
        this.switchingId = switchingId;
        this.view = view;
        this.entry = entry;
    }

    // Reports the laid-out size once, then stops listening; 0 is a draw ad view, anything else a native ad view.
    @Override
    public final void onGlobalLayout() {
        switch (switchingId) {
            default: {
                View view = this.view;
                final int width = view.getWidth();
                final int height = view.getHeight();
                // A layout pass made before the view has a positive width and height returns early
                // without unregistering, so the listener waits for a later pass.
                if (width <= 0 || height <= 0) {
                    return;
                }
                EventTracker tracker = EventTracker.Companion.get();
                NativeAdInstanceView adInstanceView = (NativeAdInstanceView) this.entry;
                tracker.track(MapBuilder.of(
                        new Pair<>("width", Helpers.pxToDip(width, adInstanceView.context)),
                        new Pair<>("height", Helpers.pxToDip(height, adInstanceView.context)),
                        new Pair<>("adId", adInstanceView.adId),
                        new Pair<>("adInstanceId", adInstanceView.adInstanceId)), "AMPSNative_SizeUpdate");
                // Unregistering only after tracking limits each listener to one report. Without
                // it, every later layout pass would track again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            break;
            case 0: {
                View view = this.view;
                final int width = view.getWidth();
                final int height = view.getHeight();
                if (width <= 0 || height <= 0) {
                    return;
                }
                EventTracker tracker = EventTracker.Companion.get();
                NativeAdView adView = (NativeAdView) this.entry;
                tracker.track(MapBuilder.of(
                        new Pair<>("width", Helpers.pxToDip(width, adView.context)),
                        new Pair<>("height", Helpers.pxToDip(height, adView.context)),
                        new Pair<>("adId", adView.adId),
                        new Pair<>("adInstanceId", adView.adInstanceId)), "Draw_SizeUpdate");
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            break;
        }
    }
}
