/*
 * Turns a bid result callback into the compliance view's click callback, firing that callback if
 * one is set.
 */
package com.sy.adsdk.adx.ui.view;

import KotlinHelpers.CallbackResult;

import com.sy.adsdk.core.BidCallback;

import kotlin.jvm.functions.Function0;

public final class ClickCallbackAdapter implements BidCallback {

    public final AdxComplianceView adxView;

    public ClickCallbackAdapter(AdxComplianceView adxComplianceView) {
        adxView = adxComplianceView;
    }

    @Override
    public void onResult(Boolean success, int errorCode) {
        Function0<CallbackResult> onClickCallback = adxView.getOnClickCallback();
        if (onClickCallback != null) {
            onClickCallback.invoke();
        }
    }
}
