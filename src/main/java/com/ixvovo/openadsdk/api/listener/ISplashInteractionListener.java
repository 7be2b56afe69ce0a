/*
 * Template callbacks for splash ads, plus one for the user skipping the ad.
 */
package com.ixvovo.openadsdk.api.listener;

public interface ISplashInteractionListener extends ITemplateInteractionListener {
    void onAdSkipped();
}
