/*
 * Finds a way to read the device's OAID and delivers the result through a callback. The first call
 * picks a provider by matching the build manufacturer, brand and system properties against vendor
 * branches. When no vendor provider is usable it probes generic providers down to
 * NoOpOaidProvider, then caches the choice in OaidProviderHolder.provider. Later calls reuse the
 * cached provider without detecting again. On a fetch error, each call may try MdidSdkHelper,
 * guarded by flags in MdidHelper.
 */
package com.sy.adsdk.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.daltador.privacy_proxy.PrivacyProxyCall;

import com.bun.miitmdid.core.MdidSdkHelper;

public final class OaidHelper {

    /**
     * callback may be null. Every forwarding site below checks it, so results are then dropped.
     */
    public static void getOaid(final Context context, final OaidFetchCallback callback) {
        Context application = context;
        // Providers receive the application context rather than, for example, an activity. A null
        // context stays null and is passed on unchanged.
        if (application != null && !(application instanceof Application)) {
            application = application.getApplicationContext();
        }
        // When the cached provider is non-null, all detection below is skipped and it is used
        // directly.
        OaidProvider provider = OaidProviderHolder.provider;
        if (provider == null) {
            // Pick a vendor-specific provider from manufacturer, brand and system properties
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            // Branch order matters: the first matching branch wins, so a device that matches two
            // branches gets the earlier one.
            if (manufacturer.equalsIgnoreCase("LENOVO") || brand.equalsIgnoreCase("LENOVO") || brand.equalsIgnoreCase("ZUK") || manufacturer.equalsIgnoreCase("MOTOLORA") || brand.equalsIgnoreCase("MOTOLORA")) {
                provider = new LenovoOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("MEIZU") || brand.equalsIgnoreCase("MEIZU") || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                provider = new MeizuOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("NUBIA") || brand.equalsIgnoreCase("NUBIA")) {
                provider = new NubiaOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("XIAOMI") ||
                    brand.equalsIgnoreCase("XIAOMI") || brand.equalsIgnoreCase("REDMI")
                    || !TextUtils.isEmpty(SystemProps.get("ro.miui.ui.version.name", "")) ||
                    manufacturer.equalsIgnoreCase("BLACKSHARK") ||
                    brand.equalsIgnoreCase("BLACKSHARK")) {
                provider = new XiaomiOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("SAMSUNG") || brand.equalsIgnoreCase("SAMSUNG")) {
                provider = new SamsungOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("VIVO") || !TextUtils.isEmpty(SystemProps.get("ro.vivo.os.version", ""))) {
                provider = new VivoOaidProvider(application);
            } else if (manufacturer.equalsIgnoreCase("ASUS") || brand.equalsIgnoreCase("ASUS")) {
                provider = new AsusOaidProvider(application);
            } else {
                if (Logger2.debug) {
                    OaidLog.print("isHonor=" + brand.equalsIgnoreCase("HONOR"));
                }
                // For this brand, when SystemProps.isHuaweiSystem() is false, HonorOaidProvider is
                // kept only if supported() is true. Otherwise provider stays null, and the check
                // below matches the same brand again.
                if (brand.equalsIgnoreCase("HONOR") && !SystemProps.isHuaweiSystem()) {
                    OaidProvider honor = new HonorOaidProvider(application);
                    if (Logger2.debug) {
                        OaidLog.print("honor.supported()=" + honor.supported());
                    }
                    if (honor.supported()) {
                        provider = honor;
                    }
                }
                if (provider == null) {
                    if (manufacturer.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR") || SystemProps.isHuaweiSystem()) {
                        provider = new HuaweiOaidProvider(application);
                    } else if (manufacturer.equalsIgnoreCase("OPPO") ||
                            brand.equalsIgnoreCase("OPPO") ||
                            brand.equalsIgnoreCase("REALME") ||
                            !TextUtils.isEmpty(SystemProps.get("ro.build.version.opporom", "")) ||
                            manufacturer.equalsIgnoreCase("ONEPLUS") ||
                            brand.equalsIgnoreCase("ONEPLUS")) {
                        // This branch keeps VendorOaidProvider when it is supported and
                        // FallbackOaidProvider otherwise, so provider is never null after it.
                        OaidProvider oppo = new VendorOaidProvider(application);
                        if (oppo.supported()) {
                            provider = oppo;
                        } else {
                            provider = new FallbackOaidProvider(application);
                        }
                    } else {
                        try {
                            // The package lookup acts as a presence test. If it throws, for
                            // example when the package is absent, the system-property branches in
                            // the catch are tried instead.
                            PrivacyProxyCall.Proxy.getPackageInfo(application.getPackageManager(), "com.coolpad.deviceidsupport", 0);
                            provider = new CoolpadOaidProvider(application);
                        } catch (Exception ex) {
                            if (SystemProps.get("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
                                provider = new PrizeOaidProvider(application);
                            } else if (!TextUtils.isEmpty(SystemProps.get("ro.build.freeme.label", ""))) {
                                provider = new FreemeOaidProvider(application);
                            } else if (!TextUtils.isEmpty(SystemProps.get("ro.build.uiversion", ""))) {
                                provider = new UiversionOaidProvider(application);
                            } else {
                                // Null means no vendor branch matched, so the generic chain below
                                // takes over.
                                provider = null;
                            }
                        }
                    }
                }
            }
            // The vendor choice is cached before supported() is checked. When it is unsupported,
            // the chain below overwrites the cache.
            OaidProviderHolder.provider = provider;
            // No usable vendor provider: try MSA, then Google Play, else give up
            if (provider == null || !provider.supported()) {
                // Each candidate is constructed and probed with supported(). The one kept is
                // cached, so this probing happens only while the cache is empty.
                provider = new MobileSecurityAllianceOaid(application);
                if (provider.supported()) {
                    OaidLog.print("Mobile Security Alliance has been found: " + MobileSecurityAllianceOaid.class.getName());
                } else {
                    provider = new GooglePlayOaid(application);
                    if (provider.supported()) {
                        OaidLog.print("Google Play Service has been found: " + GooglePlayOaid.class.getName());
                    } else {
                        provider = new NoOpOaidProvider();
                        OaidLog.print("OAID/AAID was not supported: " + NoOpOaidProvider.class.getName());
                    }
                }
                OaidProviderHolder.provider = provider;
            } else {
                if (Logger2.debug) {
                    OaidLog.print("Manufacturer interface has been found: " + OaidProviderHolder.provider.getClass().getName());
                }
                // Reads back the cached value, which is the same object detection just chose.
                provider = OaidProviderHolder.provider;
            }

        }
        // Captured for the error log below. provider is non-null here on both the cached path and
        // the detected path.
        String providerName = provider.getClass().getName();
        if (Logger2.debug) {
            OaidLog.print("OAID implements class: " + providerName);
        }
        // The wrapper passes success through unchanged and adds behaviour only on error.
        provider.fetchOaid(new OaidFetchCallback() {
            @Override
            public void onSuccess(String oaid) {
                if (callback != null) {
                    callback.onSuccess(oaid);
                }
            }

            @Override
            public void onError(Exception e) {
                if (Logger2.debug) {
                    OaidLog.print(providerName + "getOAID error = " + e + ", retry use MdidSdk get oaid");
                }
                // Fall back to the MSA Mdid SDK when it is available
                if (MdidHelper.isSdkAvailable()) {
                    // The provider's error is passed through when context is null or the Mdid SDK
                    // was already marked unsupported.
                    if (context == null || MdidHelper.unsupported) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                        return;
                    }
                    if (!MdidHelper.isSdkAvailable()) {
                        MdidHelper.unsupported = true;
                        if (callback != null) {
                            callback.onError(new OaidException("miitmdid not support"));
                        }
                        return;
                    }
                    // The loading flag rejects an attempt made while another thread is inside
                    // InitSdk, reporting "oaid getting" instead of starting a second init.
                    if (MdidHelper.loading) {
                        if (callback != null) {
                            callback.onError(new OaidException("oaid getting"));
                        }
                        return;
                    }
                    // The flag is set before InitSdk and cleared in finally, so it covers only the
                    // synchronous part of the init call.
                    MdidHelper.loading = true;
                    try {
                        long startTime = System.currentTimeMillis();
                        // Uses the original context's application context, not the local
                        // application variable. startTime and callback go into
                        // MdidHelper.MdidCallback, and ret is only logged here.
                        int ret = MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new MdidHelper.MdidCallback(startTime, callback));

                        if (Logger2.debug) {
                            OaidLog.print("OADIDSDKHelper:sdk init time=" + (System.currentTimeMillis() - startTime) + "--result=" + ret);
                        }
                    } catch (Throwable t) {
                        OaidLog.print("OADIDSDKHelper:oaid sdk not find ");
                        MdidHelper.unsupported = true;
                        if (callback != null) {
                            callback.onError(new OaidException(t));
                        }
                    } finally {
                        MdidHelper.loading = false;
                    }
                } else {
                    // Without the SDK, the provider's exception is forwarded unchanged.
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }
}
