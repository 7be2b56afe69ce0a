// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): a unified ad's video error.
package xyz.calretra.amps.ad.unified;

public class AMPSUnifiedNativeAdError {
    private final int code;
    private final String msg;

    public AMPSUnifiedNativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
