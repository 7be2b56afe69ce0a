package CollectionHelpers

import java.util.Locale

object ArrayUtilsKt {
    /**
     * Puts each argument in place of the next "%s" of [template]; arguments left over are
     * appended in square brackets.
     */
    @JvmStatic
    fun formatMessage(template: String?, vararg args: Any?): String {
        val text = template.toString()
        val sb = StringBuilder(text.length + 16 * args.size)
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = text.indexOf("%s", start)
            if (at == -1) break
            sb.append(text, start, at).append(args[i++])
            start = at + 2
        }
        sb.append(text, start, text.length)
        if (i < args.size) {
            sb.append(" [").append(args[i++])
            while (i < args.size) sb.append(", ").append(args[i++])
            sb.append(']')
        }
        return sb.toString()
    }

    /** The same message through the platform formatter, in the default locale. */
    @JvmStatic
    fun formatMessageLocalized(template: String?, vararg args: Any?): String =
        String.format(Locale.getDefault(), template.toString(), *args)

    /** Lower-case hex, two digits a byte. */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) sb.append(String.format("%02x", b))
        return sb.toString()
    }

    /** The int whose bytes, lowest first, are [b0] to [b3]. */
    @JvmStatic
    fun bytesToInt(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int =
        (b0.toInt() and 0xff) or ((b1.toInt() and 0xff) shl 8) or
            ((b2.toInt() and 0xff) shl 16) or ((b3.toInt() and 0xff) shl 24)
}
