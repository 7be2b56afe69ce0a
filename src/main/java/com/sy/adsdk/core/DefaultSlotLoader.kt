/*
 * Loads one ad for a slot by walking its ad codes in group order. Each code's network adapter
 * builds a loader, and one request id is shared by all attempts. Codes are tried strictly one
 * after another: each load callback resumes the same iterator, and the first non-empty result ends
 * the walk.
 */
package com.sy.adsdk.core

import android.content.Context
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback

/**
 * Loads a slot's ad: the slot's caps are checked first (AdFrequencyLimiter), then its ad codes
 * are tried one after the other, head bidding first, then the normal codes by sortPrice, then the
 * bottom codes, each through its network's adapter, until one gives an ad.
 */
class DefaultSlotLoader(val slotId: String) : SlotLoader {

    override fun load(context: Context?, adLoadParams: SYAdLoadParams, adType: Int, loadCallback: AdLoadCallback) {
        val groups = SlotAdCodeGroups(slotId).adCodesByGroup
        // A LinkedHashSet keeps the group order and drops a code that is listed in more than one
        // group, so that code is tried only once, at its first position.
        val order = LinkedHashSet<AdCodeConfig>()
        for (group in 0..2) groups[group]?.let { order.addAll(it) }
        // The frequency cap is checked against the first code of group 0, or against the first
        // code overall when group 0 is empty.
        val slot = groups[0]?.firstOrNull() ?: order.firstOrNull()
        if (slot == null) {
            loadCallback.onFail(AdError(AdError.ERROR_REQUEST_CONFIG_EMPTY))
            return
        }
        if (!AdFrequencyLimiter.checkFrequencyLimit(context, slot).allowed) {
            loadCallback.onFail(AdError(AdError.ERROR_REQUEST_FC))
            return
        }
        // The starting error is AD_EMPTY, so if no code yields a loader, that is what the caller
        // receives.
        loadNext(order.iterator(), adLoadParams, UuidGenerator.generateId(), AdError(AdError.ERROR_REQUEST_AD_EMPTY), loadCallback)
    }

    private fun loadNext(
        codes: Iterator<AdCodeConfig>, params: SYAdLoadParams, requestId: String, lastError: AdError, callback: AdLoadCallback
    ) {
        while (codes.hasNext()) {
            val code = codes.next()
            // A code whose network has no adapter, or whose adapter throws while building a
            // loader, is skipped.
            val loader = try {
                AdapterRegistry.getAdapter(code.adn)?.generateAdLoader(code)
            } catch (e: Throwable) {
                Logger2.log(e)
                null
            } ?: continue
            loader.requestId = requestId
            loader.loadAd(params, object : AdnAdLoaderCallback {
                override fun onLoadSuccess(ads: List<ClientBiddingAd>) {
                    // A success with an empty list counts as a failure, and the walk moves on to
                    // the next code.
                    if (ads.isEmpty()) {
                        loadNext(codes, params, requestId, AdError(AdError.ERROR_REQUEST_AD_EMPTY), callback)
                    } else {
                        callback.onSuccess(ads[0])
                    }
                }

                override fun onLoadFail(error: AdError) {
                    loadNext(codes, params, requestId, error, callback)
                }
            })
            // The loop stops after one load is started. The callbacks continue the walk, so the
            // next code waits for this one's answer.
            return
        }
        // Reached only when no codes remain. The error reported is that of the last failed
        // attempt.
        callback.onFail(lastError)
    }
}
