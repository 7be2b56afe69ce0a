package ads.listener;

import android.content.Context;

/** A native ad's platform view entry: its context, ad id and view instance id. */
public class NativeAdInstanceView {
    public final Context context;
    public final String adId;
    public final String adInstanceId;

    public NativeAdInstanceView(Context context, String adId, String adInstanceId) {
        this.context = context;
        this.adId = adId;
        this.adInstanceId = adInstanceId;
    }
}
