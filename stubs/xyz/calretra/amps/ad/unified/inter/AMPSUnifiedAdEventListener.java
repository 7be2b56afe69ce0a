// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a unified ad's show and click.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSUnifiedAdEventListener {
    void onADExposed();

    void onADClicked();

    void onADExposeError(int code, String message);
}
