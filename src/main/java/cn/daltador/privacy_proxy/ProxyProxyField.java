/*
 * Holds the serial and brand from PrivacyProxyCall.Proxy, fetched once when the class initializes.
 */
package cn.daltador.privacy_proxy;

import androidx.annotation.Keep;

@Keep
public class ProxyProxyField {
    public static final String proxySerial = PrivacyProxyCall.Proxy.getSerial();
    public static final String proxyBrand = PrivacyProxyCall.Proxy.getBrand();
}
