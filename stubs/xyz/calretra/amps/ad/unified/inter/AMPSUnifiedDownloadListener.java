// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a unified ad's app download.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSUnifiedDownloadListener {
    void onDownloadStarted();

    void onDownloadProgressUpdate(int position);

    void onDownloadPaused(int position);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
