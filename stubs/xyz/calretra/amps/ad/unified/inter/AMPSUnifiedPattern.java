// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the material form of a unified ad.
package xyz.calretra.amps.ad.unified.inter;

public enum AMPSUnifiedPattern {
    AD_PATTERN_UNKNOWN, AD_PATTERN_TEXT_IMAGE, AD_PATTERN_3_IMAGES, AD_PATTERN_VIDEO
}
