/*
 * Maps a numeric component id to a fresh DynamicComponent instance; the id constants are public so
 * callers can compare against them.
 */
package com.ixvovo.openadsdk.template.dynamic;

import com.ixvovo.openadsdk.template.dynamic.component.popup.FingerGuideComponent;
import com.ixvovo.openadsdk.template.dynamic.component.popup.PopupGuideComponent;
import com.ixvovo.openadsdk.template.dynamic.component.popup.RetainDialogComponent;

/**
 * Makes the dynamic component of an id: 12001 popup guide, 12002 finger guide, 12003 retain
 * dialog; null for any other id.
 */
public final class ComponentFactory {

    public static final int POPUP_GUIDE = 12001;
    public static final int FINGER_GUIDE = 12002;
    public static final int RETAIN_DIALOG = 12003;

    private ComponentFactory() {
    }

    /**
     * Each call builds a new instance; unknown ids give null, which callers must check, as
     * MaterialTemplate does by skipping them.
     */
    public static DynamicComponent create(int componentId) {
        switch (componentId) {
            case POPUP_GUIDE:
                return new PopupGuideComponent();
            case FINGER_GUIDE:
                return new FingerGuideComponent();
            case RETAIN_DIALOG:
                return new RetainDialogComponent();
            default:
                return null;
        }
    }
}
