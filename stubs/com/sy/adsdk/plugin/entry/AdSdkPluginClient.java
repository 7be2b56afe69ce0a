// Stand-in for the SDK maker's downloadable ad plugin ("syadv2"): its entry class. The host
// (Plugin) creates it by name and reads the plugin services it declares.
package com.sy.adsdk.plugin.entry;

import java.util.Collections;
import java.util.List;

public final class AdSdkPluginClient {
    public List<String> getServices() {
        return Collections.singletonList(AdSdkPluginService.class.getName());
    }
}
