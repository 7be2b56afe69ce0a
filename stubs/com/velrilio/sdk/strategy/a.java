// Stand-in for the velrilio SDK's strategy listener a (outside code, not served here): only the members the project calls.
package com.velrilio.sdk.strategy;

public interface a {
    void onStrategy(Object owner, String value);
}
