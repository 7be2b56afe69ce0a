/*
 * Empty abstract loader base that passes its ad code config to AdnBaseAdLoader.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.mediation.AdnBaseAdLoader

abstract class AdLoaderBase(adConfig: AdCodeConfig): AdnBaseAdLoader(adConfig) {

}
