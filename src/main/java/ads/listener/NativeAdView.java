package ads.listener;

import android.content.Context;

/** A draw ad's platform view entry: its context, ad id and view instance id. */
public class NativeAdView {
    public final Context context;
    public final String adId;
    public final String adInstanceId;

    public NativeAdView(Context context, String adId, String adInstanceId) {
        this.context = context;
        this.adId = adId;
        this.adInstanceId = adInstanceId;
    }
}
