package com.ixvovo.openadsdk.api;

/**
 * Why a bid was lost.
 */
public enum FanTiBidLossCode {
    LowPrice,
    TimeOut,
    Loss_Other
}
