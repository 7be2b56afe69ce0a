/*
 * Shows the reward-arrived text on the host's message view and, unless silent, marks the reward as
 * arrived and refreshes the host UI.
 */
package com.sy.adsdk.core

import com.sy.adsdk.R

internal class RewardArrivedAction(
    private val host: RewardHost,
    startTime: Long,
    private val silent: Boolean,
    endTime: Long
) : () -> Unit {
    override fun invoke() {
        host.messageView.text = host.resources.getString(R.string.syad_reward_arrived)
        if (!silent) {
            host.rewardArrived = true
            host.updateUi()
        }
    }
}
