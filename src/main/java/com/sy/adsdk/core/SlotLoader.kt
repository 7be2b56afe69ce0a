package com.sy.adsdk.core

import android.content.Context
import com.sy.adsdk.api.SYAdLoadParams

/** Loads an ad of one format for one slot. */
interface SlotLoader {
    fun load(context: Context?, adLoadParams: SYAdLoadParams, adType: Int, loadCallback: AdLoadCallback)
}
