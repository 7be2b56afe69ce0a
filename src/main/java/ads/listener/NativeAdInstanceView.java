package ads.listener;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;
import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout;

/** A native ad's platform view entry: its context, ad id and view instance id; its view shows the ad. */
public class NativeAdInstanceView implements PlatformView {
    public final Context context;
    public final String adId;
    public final String adInstanceId;
    private final AmpsUnifiedFrameLayout frame;

    public NativeAdInstanceView(Context context, String adId, String adInstanceId) {
        this.context = context;
        this.adId = adId;
        this.adInstanceId = adInstanceId;
        this.frame = NativeAdView.show(context, adId, 1, this);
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
}
