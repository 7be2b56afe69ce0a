/*
 * Immutable event value passed to component callbacks and created only through its Builder. The
 * Builder fixes the component id at construction and leaves action type, component data and ad
 * info optional. build swaps a null extras map for an empty HashMap, so extras is never null on a
 * built event. toString shows whether data and ad info are present, rather than their contents,
 * plus the number of extras.
 */
package com.ixvovo.openadsdk.template.dynamic;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态组件事件数据类
 * <p>
 * 封装组件事件信息，传递给回调接口。
 */
public class ComponentEvent {

    /**
     * DynamicComponent.createEvent sets this to -1 when the component has no config.
     */
    private final int componentId;
    private final String actionType;
    private final DynamicComponentInfo componentData;
    private final NativeAdData adInfo;
    private final Map<String, Object> extras;

    /**
     * Private so events come only from Builder.build; the builder's extras map is shared with the
     * event, not copied.
     */
    private ComponentEvent(Builder builder) {
        this.componentId = builder.componentId;
        this.actionType = builder.actionType;
        this.componentData = builder.componentData;
        this.adInfo = builder.adInfo;
        this.extras = builder.extras;
    }

    public int getComponentId() {
        return componentId;
    }

    public String getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "ComponentEvent{" +
                "componentId=" + componentId +
                ", actionType='" + actionType + '\'' +
                ", componentData=" + (componentData != null ? "present" : "null") +
                ", adInfo=" + (adInfo != null ? "present" : "null") +
                ", extras=" + (extras != null ? extras.size() + " entries" : "null") +
                '}';
    }

    /**
     * 构建器
     */
    public static class Builder {
        private final int componentId;
        private String actionType;
        private DynamicComponentInfo componentData;
        private NativeAdData adInfo;
        private Map<String, Object> extras;

        public Builder(int componentId) {
            this.componentId = componentId;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setComponentData(DynamicComponentInfo componentData) {
            this.componentData = componentData;
            return this;
        }

        public Builder setAdInfo(NativeAdData adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        /**
         * Once the map exists it is reused, so every event built from the same builder holds the
         * same extras instance.
         */
        public ComponentEvent build() {
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            return new ComponentEvent(this);
        }
    }
}
