// Stand-in for the velrilio SDK's util h; b() hands the owner and value to the strategy (outside code, not served here): only the members the project calls.
package com.velrilio.sdk.utils;

public class h {
    public static void b(Object owner, String value, com.velrilio.sdk.strategy.a strategy) {
        strategy.onStrategy(owner, value);
    }
}
