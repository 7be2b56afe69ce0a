package logging

import xyz.calretra.amps.tool.AMPSLogUtil

/** Joined debug lines for the AMPS log; the tag comes last. */
object LogText {
    @JvmStatic
    fun logJoined(prefix: String, value: Int, middle: String, text: String?, tag: String) {
        AMPSLogUtil.d(tag, prefix + value + middle + text)
    }

    @JvmStatic
    fun logAppended(builder: StringBuilder, text: String?, tag: String) {
        AMPSLogUtil.d(tag, builder.append(text).toString())
    }
}
