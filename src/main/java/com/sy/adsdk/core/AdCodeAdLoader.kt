/*
 * Abstract loader that adds nothing to AdnBaseAdLoader and passes its AdCodeConfig straight up.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.mediation.AdnBaseAdLoader

abstract class AdCodeAdLoader(adConfig: AdCodeConfig) : AdnBaseAdLoader(adConfig) {
}
