/*
 * Callbacks for a native ad bound through registerViewForInteraction, each naming the view and the
 * ad.
 */
package com.ixvovo.openadsdk.api.listener;

import android.view.View;

import com.ixvovo.openadsdk.api.INativeAd;

public interface INativeInteractionListener {
    void onAdShow(View view, INativeAd ad);

    void onAdClicked(View view, INativeAd ad);
}
