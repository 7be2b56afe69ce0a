// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a unified ad's video.
package xyz.calretra.amps.ad.unified.inter;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;

public interface AMPSUnifiedVideoListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady();
    void onVideoLoaded(int time);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoStop();
    void onVideoCompleted();
    void onVideoClicked();
    void onVideoError(AMPSUnifiedNativeAdError error);
}
