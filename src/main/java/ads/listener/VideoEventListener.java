/*
 * Relays a unified native ad's video callbacks as named events for one ad id, through
 * AmpsUnifiedFrameLayout's static sendEvent. Each callback dereferences adView and then sends adId
 * with an event name. The error callback instead sends a map holding adId, code and message.
 */
package ads.listener;

import CollectionHelpers.MapBuilder;

import java.util.Map;

import kotlin.Pair;

import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout;
import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;

public final class VideoEventListener implements AMPSUnifiedVideoListener {

    /**
     * Used only for the getClass null check in each callback, because sendEvent itself is static.
     */
    public final AmpsUnifiedFrameLayout adView;
    public final String adId;

    public VideoEventListener(AmpsUnifiedFrameLayout adView, String adId) {
        this.adView = adView;
        this.adId = adId;
    }

    @Override
    public final void onVideoClicked() {
        // A null adView throws NullPointerException here, before any event is sent, even though sendEvent
        // is called statically.
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoClicked");
    }

    @Override
    public final void onVideoLoaded(int time) {
        // The time argument is ignored, and only the event name is sent.
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoLoaded");
    }

    @Override
    public final void onVideoError(AMPSUnifiedNativeAdError errorInfo) {
        // A null errorInfo still produces an event, with code and message stored as null values in
        // the map.
        Map map = MapBuilder.of(
                new Pair<>("adId", adId),
                new Pair<String, Integer>("code", errorInfo != null ? errorInfo.getCode() : null),
                new Pair<String, String>("message", errorInfo != null ? errorInfo.getMsg() : null));
        adView.getClass();
        // This overload takes the map in place of a bare adId string.
        AmpsUnifiedFrameLayout.sendEvent(map, "onVideoPlayError");
    }

    @Override
    public final void onVideoStart() {
        adView.getClass();
        // Here the event name differs from the callback name: start becomes onVideoPlayStart, just
        // as completion becomes onVideoPlayComplete and error becomes onVideoPlayError.
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoPlayStart");
    }

    @Override
    public final void onVideoPause() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoPause");
    }

    @Override
    public final void onVideoStop() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoStop");
    }

    @Override
    public final void onVideoResume() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoResume");
    }

    @Override
    public final void onVideoCompleted() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoPlayComplete");
    }

    @Override
    public final void onVideoInit() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoInit");
    }

    @Override
    public final void onVideoLoading() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoLoading");
    }

    @Override
    public final void onVideoReady() {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onVideoReady");
    }
}
