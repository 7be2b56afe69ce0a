/*
 * Immutable slot request that holds only the slot id, built through the nested Builder; an id
 * never set stays null.
 */
package com.ixvovo.openadsdk.api;

/**
 * The ad position a load asks for.
 */
public class AdSlot {

    private final String slotId;

    private AdSlot(Builder builder) {
        this.slotId = builder.slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * build checks nothing, because AdLoader rejects a slot whose id is null or empty when the
         * load starts.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
