package com.ixvovo.openadsdk.api;

/**
 * App facts of a download ad.
 */
public interface IDownloadAppInfo {
    String getAppName();

    String getAppIconUrl();

    String getAppVersion();

    String getAppDeveloperName();

    String getAppIntroduction();

    String getAppPermissionInfo();

    String getAppPrivacyUrl();
}
