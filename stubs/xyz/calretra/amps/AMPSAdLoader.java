// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's ad loads. The
// core's mediation config names the channel adapter and channel model serving each of the app's placements (the host sets
// it with setChannel); a load runs that adapter at the size asked for and hands its ads, or its error, to the app's
// listener. A placement without a channel fails with NO_CHANNEL.
package xyz.calretra.amps;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import xyz.calretra.amps.ad.draw.AMPSDrawLoadEventListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapter;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapterListener;
import xyz.calretra.amps.ad.nativead.AMPSNativeLoadEventListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.unified.AMPSUnifiedLoadEventListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.model.AMPSAdapterModel;

public final class AMPSAdLoader {
    public static final AMPSError NO_CHANNEL = new AMPSError("40001", "no channel for the placement");
    private static final Map<String, Supplier<? extends AMPSBaseAdapter>> ADAPTERS = new ConcurrentHashMap<>();
    private static final Map<String, AMPSAdapterModel> MODELS = new ConcurrentHashMap<>();

    public static void setChannel(String placementId, Supplier<? extends AMPSBaseAdapter> adapter, AMPSAdapterModel model) {
        ADAPTERS.put(placementId, adapter);
        MODELS.put(placementId, model);
    }

    public static void loadNativeAd(Context context, String placementId, int width, int height, AMPSNativeLoadEventListener listener) {
        if (!ADAPTERS.containsKey(placementId)) { listener.onAmpsAdFailed(NO_CHANNEL); return; }
        AMPSNativeAdapter adapter = (AMPSNativeAdapter) ADAPTERS.get(placementId).get();
        adapter.loadNetworkAd(context, model(placementId, width, height), new AMPSNativeAdAdapterListener() {
            @Override public void onAdLoad(AMPSBaseAdapter source) { listener.onAmpsAdLoad(adapter.getNativeListInfo()); }
            @Override public void onAdFailed(AMPSBaseAdapter source, String code, String message) { listener.onAmpsAdFailed(new AMPSError(code, message)); }
        });
    }

    public static void loadDrawAd(Context context, String placementId, int width, int height, AMPSDrawLoadEventListener listener) {
        if (!ADAPTERS.containsKey(placementId)) { listener.onAmpsAdFailed(NO_CHANNEL); return; }
        AMPSDrawAdAdapter adapter = (AMPSDrawAdAdapter) ADAPTERS.get(placementId).get();
        adapter.loadNetworkAd(context, model(placementId, width, height), new AMPSDrawAdAdapterListener() {
            @Override public void onAdLoad(AMPSBaseAdapter source) { listener.onAmpsAdLoad(adapter.getDrawListInfo()); }
            @Override public void onAdFailed(AMPSBaseAdapter source, String code, String message) { listener.onAmpsAdFailed(new AMPSError(code, message)); }
        });
    }

    public static void loadUnifiedAd(Context context, String placementId, int width, int height, AMPSUnifiedLoadEventListener listener) {
        if (!ADAPTERS.containsKey(placementId)) { listener.onAmpsAdFailed(NO_CHANNEL); return; }
        AMPSUnifiedNativeAdapter<?> adapter = (AMPSUnifiedNativeAdapter<?>) ADAPTERS.get(placementId).get();
        adapter.loadNetworkAd(context, model(placementId, width, height), new AMPSUnifiedNativeAdAdapterListener() {
            @Override public void onAdLoad(AMPSBaseAdapter source) { listener.onAmpsAdLoad(adapter.getUnifiedList()); }
            @Override public void onAdFailed(AMPSBaseAdapter source, String code, String message) { listener.onAmpsAdFailed(new AMPSError(code, message)); }
        });
    }

    private static AMPSAdapterModel model(String placementId, int width, int height) {
        AMPSAdapterModel channel = MODELS.get(placementId);
        AMPSAdapterModel model = new AMPSAdapterModel(channel.initAdapterConfig, channel.spaceId);
        model.expressViewWidth = width;
        model.expressViewHeight = height;
        return model;
    }
}
