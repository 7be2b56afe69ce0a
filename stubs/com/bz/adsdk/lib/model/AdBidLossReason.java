// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): a loss notice.
package com.bz.adsdk.lib.model;

public class AdBidLossReason {
    private String lossCode;
    private int winPrice;

    public void setLossCode(String lossCode) { this.lossCode = lossCode; }
    public void setWinPrice(int winPrice) { this.winPrice = winPrice; }
    public String getLossCode() { return lossCode; }
    public int getWinPrice() { return winPrice; }
}
