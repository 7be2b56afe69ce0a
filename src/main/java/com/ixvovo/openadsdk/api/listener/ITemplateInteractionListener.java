/*
 * Callbacks a template ad sends to the app through BaseExpressAd's listener, covering rendering,
 * display, clicks, shake, finish and close.
 */
package com.ixvovo.openadsdk.api.listener;

import android.view.View;

import com.ixvovo.openadsdk.common.AdError;

public interface ITemplateInteractionListener {
    void onAdRenderSuccess();

    void onAdRenderFail(AdError error);

    void onAdShow(View view);

    void onAdClicked(View view);

    void onAdShake();

    void onAdFinished();

    void onAdClosed();
}
