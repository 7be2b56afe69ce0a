package ads.listener;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import app.ads.callback.UnifiedAdListener;
import io.flutter.plugin.platform.PlatformView;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout;

/** A draw ad's platform view entry: its context, ad id and view instance id; its view shows the ad. */
public class NativeAdView implements PlatformView {
    public final Context context;
    public final String adId;
    public final String adInstanceId;
    private final AmpsUnifiedFrameLayout frame;

    public NativeAdView(Context context, String adId, String adInstanceId) {
        this.context = context;
        this.adId = adId;
        this.adInstanceId = adInstanceId;
        this.frame = show(context, adId, 0, this);
    }

    @Override
    public View getView() {
        return frame;
    }

    /** Lets go of the ad's view, so that a view made again for the ad shows it. */
    @Override
    public void dispose() {
        frame.removeAllViews();
    }

    /**
     * The frame of a loaded ad's platform view (kind 0 draw, else native): the ad's rendered view,
     * or a unified item bound to a root container with its media (on the activity, also when
     * Flutter wraps it in a MutableContextWrapper); a close button; the ad's size and video events.
     */
    @SuppressWarnings("unchecked")
    static AmpsUnifiedFrameLayout show(Context context, String adId, int kind, Object entry) {
        AmpsUnifiedFrameLayout frame = new AmpsUnifiedFrameLayout(context);
        UnifiedAdListener registry = UnifiedAdListener.Companion.getRegistry().getInstance();
        Object ad = ((Map<String, Object>) (kind == 0 ? registry.getAdId() : registry.getPlacementId())).get(adId);
        View adView = ((Map<String, View>) registry.getOwner()).get(adId);
        VideoEventListener video = new VideoEventListener(frame, adId);
        if (ad instanceof AMPSUnifiedNativeItem) {
            Activity activity = (Activity) (context instanceof MutableContextWrapper ? ((MutableContextWrapper) context).getBaseContext() : context);
            AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(context);
            AMPSUnifiedMediaViewStub media = new AMPSUnifiedMediaViewStub(context);
            root.addView(media);
            ((AMPSUnifiedNativeItem) ad).bindAdToRootContainer(activity, root, Collections.singletonList(root), null);
            ((AMPSUnifiedNativeItem) ad).bindAdToMediaView(activity, media, video);
            adView = root;
        } else if (ad instanceof AMPSDrawAdExpressInfo) {
            ((AMPSDrawAdExpressInfo) ad).setAMPSDrawAdVideoListener(new AMPSDrawAdVideoListener() {
                @Override public void onVideoLoad() { video.onVideoLoaded(0); }
                @Override public void onVideoError(int what, int extra) { video.onVideoError(new AMPSUnifiedNativeAdError(what, String.valueOf(extra))); }
                @Override public void onVideoAdStartPlay() { video.onVideoStart(); }
                @Override public void onVideoAdPaused() { video.onVideoPause(); }
                @Override public void onVideoAdContinuePlay() { video.onVideoResume(); }
                @Override public void onVideoAdComplete() { video.onVideoCompleted(); }
            });
        }
        if (adView != null) {
            frame.addView(adView);
        }
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new CloseClickListener(frame, adId));
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new SizeUpdateListener(frame, kind, entry));
        return frame;
    }
}
