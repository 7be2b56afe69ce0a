// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): an ad request.
package com.bz.adsdk.lib.model;

public class AdSlot {
    private String ptgSlotId;

    public String getPtgSlotId() { return ptgSlotId; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotId(String id) { slot.ptgSlotId = id; return this; }
        public AdSlot build() { return slot; }
    }
}
