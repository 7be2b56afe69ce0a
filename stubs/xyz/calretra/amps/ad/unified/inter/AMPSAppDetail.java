// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app details of a download ad.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSAppDetail {
    String getAppName();
    String getAppDescription();
    String getAppDeveloper();
    String getAppIconUrl();
    String getAppPermissionInfo();
    String getAppPrivacyPolicy();
    String getAppScore();
    String getAppSize();
    String getAppVersion();
}
