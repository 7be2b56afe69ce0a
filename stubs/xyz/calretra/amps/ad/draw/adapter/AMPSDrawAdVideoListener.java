// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the video events of a draw ad.
package xyz.calretra.amps.ad.draw.adapter;

public interface AMPSDrawAdVideoListener {
    default void onVideoLoad() {}
    default void onVideoError(int what, int extra) {}
    default void onVideoAdStartPlay() {}
    default void onVideoAdPaused() {}
    default void onVideoAdContinuePlay() {}
    default void onVideoAdComplete() {}
}
