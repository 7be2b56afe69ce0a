// Stand-in for the Sigmob (czhj) SDK's tracking store: the pending tracks in memory.
package com.czhj.sdk.common.track;

import java.util.ArrayList;
import java.util.List;

public class AdTracker {
    public final List<String> pending = new ArrayList<>();

    public void deleteDB() {
        pending.clear();
    }
}
