// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): an ad's price data.
package com.meishu.sdk.core.utils;

public class ResultBean {
    private final String ecpm;
    private final int price;

    public ResultBean(String ecpm, int price) {
        this.ecpm = ecpm;
        this.price = price;
    }

    public String getEcpm() { return ecpm; }
    public int getPrice() { return price; }
}
