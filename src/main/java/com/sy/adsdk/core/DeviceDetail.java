/*
 * Mutable holder of device and app attribute strings. Every field is public and stays null until
 * assigned, and toString lists each field by name for logging.
 */
package com.sy.adsdk.core;

public final class DeviceDetail {

    public String paid;

    public String startupTime;

    public String updateTime;

    public String initTime;

    public String totalMem;

    public String totalDisk;

    public String pname;

    public String hwMachine;

    public String language;

    public String country;

    public String carrierName;

    public String compileTime;

    public String agVer;

    public String hmsVer;

    public String appInstallTime;

    public String fmark1me;

    public String fmark2me;

    public String fmark3me;

    @Override
    public String toString() {
        // A field that was never set prints as "null", because string concatenation converts null
        // references that way.
        return "DeviceDetail{" +
                "paid=" + paid +
                ", startupTime=" + startupTime +
                ", updateTime=" + updateTime +
                ", initTime=" + initTime +
                ", totalMem=" + totalMem +
                ", totalDisk=" + totalDisk +
                ", pname=" + pname +
                ", hwMachine=" + hwMachine +
                ", language=" + language +
                ", country=" + country +
                ", carrierName=" + carrierName +
                ", compileTime=" + compileTime +
                ", agVer=" + agVer +
                ", hmsVer=" + hmsVer +
                ", appInstallTime=" + appInstallTime +
                ", fmark1me=" + fmark1me +
                ", fmark2me=" + fmark2me +
                ", fmark3me=" + fmark3me +
                '}';
    }
}
