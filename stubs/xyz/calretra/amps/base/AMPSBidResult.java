// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the outcome of a bidding round handed to the losing and winning adapters.
package xyz.calretra.amps.base;

public class AMPSBidResult {
    private final int ecpm;
    private final int winPrice;
    private final int reason;
    private final String channelName;

    public AMPSBidResult(int ecpm, int winPrice, int reason, String channelName) {
        this.ecpm = ecpm;
        this.winPrice = winPrice;
        this.reason = reason;
        this.channelName = channelName;
    }

    public int getEcpm() { return ecpm; }
    public int getWinPrice() { return winPrice; }
    public int getReason() { return reason; }
    public String getChannelName() { return channelName; }
}
