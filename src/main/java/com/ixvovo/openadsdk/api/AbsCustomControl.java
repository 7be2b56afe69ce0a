package com.ixvovo.openadsdk.api;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * What the host app lets the SDK use. The defaults allow everything and supply no values.
 */
public abstract class AbsCustomControl {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseSensor() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public String getOaid() {
        return "";
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public List<PackageInfo> getAppList() {
        return null;
    }
}
