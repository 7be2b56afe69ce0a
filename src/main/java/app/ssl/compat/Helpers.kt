/*
 * Groups static helpers: parcel writers that frame each value with an id and size header, bounds
 * and argument checks that throw with built messages, byte and text encoders, a channel factory
 * keyed on capacity constants, and Android lookups for signatures, network state, keyboard,
 * process name and density. Each framed parcel write pairs startWriting with finishWriting on the
 * same parcel, because finishWriting patches the size slot four bytes before the position
 * startWriting returned. The abstract members are left to subclasses, and the companion never
 * calls them.
 */
package app.ssl.compat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.inputmethod.InputMethodManager
import channels.CapacityChannel
import channels.ChannelDefaults
import channels.OverflowChannel
import cn.daltador.privacy_proxy.PrivacyProxyCall
import com.google.android.gms.internal.play_billing.G
import com.google.android.gms.internal.play_billing.H1_2
import com.google.android.gms.internal.play_billing.L
import com.google.android.gms.internal.play_billing.M
import com.google.android.gms.internal.play_billing.Y_2
import com.yl.lib.sentry.hook.cache.PrivacyCacheType
import app.utils.CommonUtils
import logging.ErrorReporter
import privacy.PrivacyLog
import CollectionHelpers.ArrayCollection
import CollectionHelpers.ArrayUtilsKt
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

public abstract class Helpers() {

    constructor(cacheType: PrivacyCacheType) : this()

    public abstract fun createRequest(request: Y_2): G?
    public abstract fun getResult(request: Y_2): L?

    public abstract fun onResultChanged(oldResult: L?, newResult: L?)

    public abstract fun dispatchResult(result: L, thread: Thread)

    public abstract fun compareAndSetRequest(request: Y_2, expect: G, update: G): Boolean

    public abstract fun compareAndSetValue(field: M, expect: Any?, update: Any?): Boolean

    public abstract fun compareAndSetResult(field: M, expect: L, update: L): Boolean

    companion object {
        @JvmField
        var EMPTY: String = ""

        @JvmField
        var debugEnabled = false

        @JvmField
        var verboseEnabled = false

        /**
         * Indexed by a 6-bit value from 0 to 63 in base64Encode; each lookup value is shifted or
         * masked into that range before use.
         */
        private const val BASE64_encTab_STD: String =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

        /**
         * A null element writes nothing, not even the header, so the field is simply absent;
         * otherwise the payload sits between startWriting and finishWriting so its byte length
         * lands in the header.
         */
        @JvmStatic
        fun writeParcelable(
            parcel: Parcel, id: Int, element: Parcelable?, flag: Int) {
            if (element == null) {
                return
            }
            val pos: Int = startWriting(
                parcel, id
            )
            element.writeToParcel(parcel, flag)
            finishWriting(parcel, pos)
        }

        /**
         * Same framing as writeParcelable: null is skipped entirely, and any other string is
         * framed with the id and its byte length.
         */
        @JvmStatic
        fun writeString(
            parcel: Parcel, id: Int, value: String?) {
            if (value == null) {
                return
            }
            val pos: Int = startWriting(parcel, id)
            parcel.writeString(value)
            finishWriting(parcel, pos)
        }

        /**
         * Unlike its siblings, this takes the list before the id; a null list writes nothing,
         * while null entries inside a non-null list are handed on to Parcel.writeStringList.
         */
        @JvmStatic
        fun writeStringList(
            parcel: Parcel, list: MutableList<String?>?, id: Int) {
            if (list == null) {
                return
            }
            val pos: Int = startWriting(parcel, id)
            parcel.writeStringList(list)
            finishWriting(parcel, pos)
        }

        /**
         * Inside one id/size frame, writes the count and then, for each slot, either 0 for null or
         * the element's byte length followed by its bytes; flag is forwarded to each
         * writeToParcel.
         */
        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel, id: Int, array: Array<Parcelable?>?, flag: Int) {
            if (array == null) {
                return
            }
            val pos: Int = startWriting(
                parcel, id
            )
            val N = array.size
            parcel.writeInt(N)
            for (i in 0 until N) {
                val parcelable = array[i]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    // The 1 written here is a placeholder: once the element is written, its size
                    // (endPos minus startPos) overwrites it and the position returns to endPos.
                    // Example: a 12-byte element with sizePos 36 starts at 40, leaves 12 at 36 and
                    // continues at 52.
                    val sizePos: Int = parcel.dataPosition()
                    parcel.writeInt(1)
                    val startPos: Int = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, flag)
                    val endPos: Int = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
            }
            finishWriting(parcel, pos)
        }

        /**
         * Same layout as writeParcelableArray, but each item is cast to Parcelable, so a
         * non-Parcelable item throws ClassCastException partway through the frame; writeToParcel
         * always gets flag 0 here.
         */
        @JvmStatic
        fun writeParcelableList(
            parcel: Parcel, list: MutableList<*>?, id: Int) {
            if (list == null) {
                return
            }
            val pos: Int = startWriting(
                parcel, id
            )
            val N: Int = list.size
            parcel.writeInt(N)
            for (i in 0 until N) {
                val parcelable = list[i] as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePos: Int = parcel.dataPosition()
                    parcel.writeInt(1)
                    val startPos: Int = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, 0)
                    val endPos: Int = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
            }
            finishWriting(parcel, pos)
        }

        /**
         * Mark the beginning of a parcelable object in `out`.
         *
         * @param out The [Parcel] to begin writing the object to.
         * @param id The type identifier for the parcelable object.
         * @return A token indicating the position that the start was written to. This should be passed to
         * [finishWriting] when the object is completely written.
         */
        @JvmStatic
        fun startWriting(
            out: Parcel, id: Int): Int {
            // Write the identifier
            out.writeInt(id or -0x10000)
            // Add a space for size
            out.writeInt(0)
            // Write the start position so the size can be added later
            return out.dataPosition()
        }

        /**
         * Passes when 0 <= index < size. Otherwise a negative index gets the must-not-be-negative
         * message. A non-negative index throws IllegalArgumentException if size is negative, and
         * otherwise gets the must-be-less-than-size message. Example: index 5 with size 5 fails
         * the upper bound.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String?
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException(
                        CommonUtils.concatIntToString(size, "negative size: ")
                    )
                }
                message = ArrayUtilsKt.formatMessage(
                    "%s (%s) must be less than size (%s)", "index", index, size
                )
            } else {
                message = ArrayUtilsKt.formatMessage("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * A failed compareAndSet counts as failure only once the field no longer holds expect,
         * compared by identity; while it still reads expect the swap is retried. Returns true as
         * soon as one swap succeeds.
         */
        @JvmStatic
        fun compareAndSetField(
            updater: AtomicReferenceFieldUpdater<H1_2, Any?>,
            request: H1_2,
            expect: Any?,
            update: Any?): Boolean {
            while (true) {
                if (updater.compareAndSet(request, expect, update)) {
                    return true
                }
                if (updater.get(request) !== expect) {
                    return false
                }
            }
        }

        /**
         * Same checks in the same order as checkElementIndex; only the message comes from
         * formatMessageLocalized instead of formatMessage.
         */
        @JvmStatic
        fun checkElementIndexLocalized(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String?
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException(
                        CommonUtils.concatIntToString(size, "negative size: ")
                    )
                }
                message = ArrayUtilsKt.formatMessageLocalized(
                    "%s (%s) must be less than size (%s)", "index", index, size
                )
            } else {
                message = ArrayUtilsKt.formatMessageLocalized("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * A position may equal size, an insertion point after the last element: index 5 with size
         * 5 passes here but fails checkElementIndex, while 6 or -1 throw with the message from
         * badPositionIndex.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(
                    badPositionIndex(
                        index,
                        size,
                        "index"
                    )
                )
            }
        }

        /**
         * Finish writing to the Parcel.
         *
         * @param out The [Parcel] to finish writing to.
         * @param startPos The start position, from [startWriting].
         */
        @JvmStatic
        fun finishWriting(out: Parcel, startPos: Int) {
            // Writes the payload length into the slot startWriting reserved just before startPos,
            // then moves back to the end. Example: startWriting at 100 writes the id at 100 and
            // the size slot at 104, and returns 108; a 12-byte payload ends at 120, so 12 goes to
            // 104 and writing resumes at 120.
            val endPos: Int = out.dataPosition()
            out.setDataPosition(startPos - 4)
            out.writeInt(endPos - startPos)
            out.setDataPosition(endPos)
        }

        /**
         * Localized twin of checkPositionIndexes, with the same check order and
         * formatMessageLocalized for the messages.
         */
        @JvmStatic
        fun checkPositionIndexesLocalized(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) {
                        badPositionIndexLocalized(start, size, "start index")
                    } else if (end < 0 || end > size) {
                        badPositionIndexLocalized(end, size, "end index")
                    } else {
                        ArrayUtilsKt.formatMessageLocalized(
                            "end index (%s) must not be less than start index (%s)", end, start
                        )
                    }
                )
            }
        }

        /**
         * Packs two values into one int, low in the bottom 16 bits and high shifted up by 16.
         * Example: low 3, high 2 gives 0x00020003, that is 131075.
         */
        @JvmStatic
        fun writeIntPair(
            out: Parcel, low: Int, high: Int) {
            out.writeInt(low or (high shl 16))
        }

        /**
         * Builds the message for an invalid position [index] described by [desc].
         */
        @JvmStatic
        fun badPositionIndexLocalized(
            index: Int, size: Int, desc: String?): String? {
            // Runs once a position is known to be invalid. A negative index is reported first; a
            // negative size then throws IllegalArgumentException instead of returning; any
            // remaining case is taken to be index > size.
            if (index < 0) {
                return ArrayUtilsKt.formatMessageLocalized("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException(
                    CommonUtils.concatIntToString(size, "negative size: ")
                )
            } else {  // index > size
                return ArrayUtilsKt.formatMessageLocalized(
                    "%s (%s) must not be greater than size (%s)", desc, index, size
                )
            }
        }

        /**
         * Valid when 0 <= start <= end <= size. The message covers start first, then end, then
         * their order: start 2, end 1, size 5 passes both range tests and reports end less than
         * start, while start 6, end 7, size 5 reports start.
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) {
                        badPositionIndex(start, size, "start index")
                    } else if (end < 0 || end > size) {
                        badPositionIndex(end, size, "end index")
                    } else {
                        ArrayUtilsKt.formatMessage(
                            "end index (%s) must not be less than start index (%s)", end, start
                        )
                    }
                )
            }
        }

        /**
         * Builds the message for an invalid position [index] described by [desc].
         */
        @JvmStatic
        fun badPositionIndex(
            index: Int, size: Int, desc: String?): String? {
            // Same decision as badPositionIndexLocalized, using the non-localized formatter.
            // Example: checkPositionIndex(0, -1) arrives here because 0 > -1, and the negative
            // size then throws IllegalArgumentException.
            if (index < 0) {
                return ArrayUtilsKt.formatMessage("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException(
                    CommonUtils.concatIntToString(size, "negative size: ")
                )
            } else {  // index > size
                return ArrayUtilsKt.formatMessage(
                    "%s (%s) must not be greater than size (%s)", desc, index, size
                )
            }
        }

        /**
         * Creates a channel for [capacity]. The values -2, -1, 0 and [Int.MAX_VALUE] are handled
         * separately; an [onBufferOverflow] other than [BufferOverflow.SUSPEND] yields an [OverflowChannel].
         *
         * @throws [IllegalArgumentException] when [capacity] is -1 and [onBufferOverflow] is not SUSPEND
         */
        @JvmStatic
        fun <E> createChannel(
            capacity: Int, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): CapacityChannel<E> {
            // BUFFERED, CONFLATED, RENDEZVOUS and UNLIMITED are the -2, -1, 0 and Int.MAX_VALUE
            // sentinels; any other value is used as the capacity itself.
            return when (capacity) {
                Channel.BUFFERED -> {
                    if (onBufferOverflow === BufferOverflow.SUSPEND) {
                        CapacityChannel<E>(ChannelDefaults.DEFAULT_CAPACITY)
                    } else {
                        // A buffered request with a dropping overflow policy gets a one-slot
                        // OverflowChannel instead of the default capacity.
                        OverflowChannel<E>(1, onBufferOverflow)
                    }
                }
                Channel.CONFLATED -> {
                    if (onBufferOverflow !== BufferOverflow.SUSPEND) {
                        throw IllegalArgumentException(
                            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                        )
                    }
                    // Conflation is expressed as one slot that drops the oldest value, which is
                    // why a caller-supplied overflow policy is rejected just above.
                    OverflowChannel<E>(1, BufferOverflow.DROP_OLDEST)
                }
                Channel.RENDEZVOUS -> {
                    if (onBufferOverflow === BufferOverflow.SUSPEND) {
                        CapacityChannel<E>(Channel.RENDEZVOUS)
                    } else {
                        OverflowChannel<E>(1, onBufferOverflow)
                    }
                }
                Channel.UNLIMITED -> {
                    // onBufferOverflow is not consulted for UNLIMITED, so any policy passed along
                    // with it has no effect.
                    CapacityChannel<E>(Channel.UNLIMITED)
                }
                else -> {
                    // Example: capacity 8 with SUSPEND gives CapacityChannel(8); with DROP_LATEST
                    // it gives OverflowChannel(8, DROP_LATEST).
                    if (onBufferOverflow === BufferOverflow.SUSPEND) {
                        CapacityChannel<E>(capacity)
                    } else {
                        OverflowChannel<E>(capacity, onBufferOverflow)
                    }
                }
            }
        }

        /**
         * Returns the hex form, via bytesToHexString, of the first signature's bytes. An empty or
         * null package name, an empty signature array, or any Throwable gives an empty string. A
         * Throwable is reported first, including one from a null package info hitting the non-null
         * assertion.
         */
        @JvmStatic
        fun getAppSignature(
            context: Context, packageName: String?): String {
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    val packageInfo = PrivacyProxyCall.Proxy
                        .getPackageInfo(
                            context.packageManager, packageName!!, PackageManager.GET_SIGNATURES
                        )
                    val chain = packageInfo!!.signatures
                    if (chain!!.size > 0) {
                        return ArrayUtilsKt.bytesToHexString(chain[0].toByteArray())
                    }
                } catch (t: Throwable) {
                    ErrorReporter.report(t)
                }
            }
            return ""
        }

        /**
         * Drops pairs with an empty key or an empty or null value. Pairs follow HashMap iteration
         * order, not insertion order. An empty map, or one whose pairs are all dropped, gives an
         * empty string.
         */
        @JvmStatic
        fun buildQueryString(params: java.util.HashMap<String, String>): String {
            val sb = StringBuilder()
            for (key in params.keys) {
                val value = params[key]
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) { // 前提条件，key 和 value 都不能为空。
                    continue
                }
                // The separator goes in only when the builder already holds text, so a skipped
                // first pair leaves no leading &.
                if (sb.length != 0) {
                    sb.append("&") // 各参数之间使用 & 拼接
                }
                androidx.compose.runtime.b.D(sb, key, "=", value) // key=value 键值对
            }
            return sb.toString()
        }

        /**
         * Digests the input with SHA-1 and renders each of the 20 digest bytes as two hex digits,
         * 40 characters in all, uppercased with the default locale. Any exception is reported and
         * gives an empty string.
         */
        @JvmStatic
        fun sha1Hex(input: ByteArray?): String {
            try {
                val digest = MessageDigest.getInstance("SHA-1")
                val bytes: ByteArray = digest.digest(input)

                //byte convert to hex string
                val stringBuilder = StringBuilder()
                for (i in bytes.indices) {
                    // %02x formats a Byte as unsigned, so -1 becomes ff rather than a
                    // sign-extended value, keeping every byte at exactly two digits.
                    stringBuilder.append(String.format("%02x", bytes[i]))
                }
                return stringBuilder.toString().uppercase(java.util.Locale.getDefault())
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
            return ""
        }

        /**
         * Hides the soft keyboard only when the input method is active and the activity has a
         * focused view with a window token, since that token names the window to hide it from;
         * otherwise it does nothing.
         */
        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive && activity.currentFocus != null && activity
                    .currentFocus!!.windowToken != null
            ) {
                inputMethodManager
                    .hideSoftInputFromWindow(
                        activity.currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
            }
        }

        /**
         * A null context gives false without touching any system service.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            if (context == null) {
                return false
            }

            var networkInfo: NetworkInfo? = null
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                networkInfo = manager.activeNetworkInfo
            } catch (t: Throwable) {
                ErrorReporter.report(t)
            }
            // Only the presence of an active network entry is checked, not its connection state; a
            // failure while fetching it leaves networkInfo null and gives false.
            return networkInfo != null
        }

        /**
         * Emits 6 bits per character, tracking how much of the current byte is consumed (usedBits)
         * and how far the next slice must shift (shiftBits). The branches repeat a cycle over
         * every 3 input bytes: top 6 bits, two slices that straddle byte boundaries, then the low
         * 6 bits. The input must be non-null and hold at least one byte, since the loop reads
         * index 0 before any length check.
         */
        @JvmStatic
        fun base64Encode(originBytes: ByteArray?): String {
            val sb = StringBuilder()
            val bitLen = originBytes!!.size * 8
            var padIndex = 0
            // 当前字节中已取走的 bit 数
            var usedBits = 0
            var currentPos = 0 // 当前处理到的字节索引
            // 已编码的 bit 数
            var encodedBits = 0
            var b: Byte = 0
            // 当前字节需要移位的 bit 数
            var shiftBits = 6
            var remainBitLen: Int
            do {
                // After the first character usedBits is 2 and shiftBits 4. High is byte0 shifted
                // left 4 and low is byte1, so the character is byte0's low 2 bits followed by
                // byte1's top 4, and shiftBits becomes 2. The next pass joins byte1's low 4 bits
                // with byte2's top 2.
                if (usedBits > 0 && shiftBits > 0) {
                    // 6 bit 跨越两个字节：取前一字节的低位与后一字节的高位拼接
                    val high = (originBytes[currentPos].toInt() and 0xff) shl shiftBits
                    currentPos++
                    val low = originBytes[currentPos].toInt() and 0xff
                    usedBits = 8 - shiftBits
                    b = ((high or (low shr usedBits)).toByte().toInt() and 0x3f).toByte()
                    shiftBits = 6 - usedBits
                } else if (usedBits == 0) {
                    b = ((originBytes[currentPos].toInt() and 0xff) shr (8 - shiftBits)).toByte()
                    usedBits = 2
                    shiftBits = 4
                } else if (shiftBits == 0) {
                    b = (originBytes[currentPos].toInt() and 0x3f).toByte()
                    usedBits = 0
                    shiftBits = 6
                }
                sb.append(BASE64_encTab_STD[b.toInt()])
                encodedBits += 6
                // The byte index is re-derived from the bits encoded so far: after 6, 12 and 18
                // bits it is 0, 1 and 2, and after 24 bits it is 3, the first byte of the next
                // group.
                currentPos = encodedBits / 8
                remainBitLen = bitLen - encodedBits
            } while (remainBitLen >= 6)
            if (remainBitLen > 0) { // 剩余不足 6 bit，用最后一个字节左移补齐
                // The leftover 2 or 4 bits are the low bits of the last byte, shifted up to fill 6
                // places; for a single byte 2 bits remain and are shifted left by 4. The 0x3f mask
                // also drops the sign extension from toInt().
                val endByte = (originBytes[originBytes.size - 1].toInt() shl (6 - remainBitLen)) and 0x3f
                sb.append(BASE64_encTab_STD[endByte])
            }
            // ======== 被3除的余数，决定填充几个'=' ========
            val mod: Int = bitLen % 3
            // bitLen % 3 is 0, 2 or 1 when the byte count leaves remainder 0, 1 or 2 mod 3.
            // Example: 1 byte gives 8 % 3 = 2, two pad characters; 2 bytes give 16 % 3 = 1, one
            // pad character.
            while (padIndex < mod) {
                sb.append("=")
                padIndex++
            }
            return sb.toString()
        }

        /**
         * True only when c has exactly rangeSize elements and each equals, by ==, the array
         * element at fromIndex plus its index. rangeSize 0 with an empty c is true.
         */
        @JvmStatic
        fun rangeEquals(
            elementData: Array<Any?>, fromIndex: Int, rangeSize: Int, c: List<*>): Boolean {
            if (rangeSize == c.size) {
                for (i in 0 until rangeSize) {
                    if (elementData[fromIndex + i] != c[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Builds "[a, b]" from the slice starting at fromIndex with rangeSize elements; 2 + 3 *
         * rangeSize is only a starting capacity, and rangeSize 0 gives "[]".
         */
        @JvmStatic
        fun arrayToString(
            elementData: Array<Any?>, fromIndex: Int, rangeSize: Int, c: ArrayCollection<*>): String {
            val sb = StringBuilder(2 + rangeSize * 3)
            sb.append("[")
            for (i in 0 until rangeSize) {
                if (i > 0) {
                    sb.append(", ")
                }
                val element = elementData[fromIndex + i]
                // An element that is the collection itself, by identity, is printed as a marker
                // instead of its own string form, which would otherwise render the collection
                // inside itself.
                if (element === c) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(element)
                }
            }
            sb.append("]")
            return sb.toString()
        }

        /**
         * A non-null transform supplies the text for every element, null included. Without one,
         * null and CharSequence values are appended as they are (null as the text null), a Char as
         * one character, and anything else through toString.
         */
        @JvmStatic
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                builder.append(transform.invoke(element))
                return
            }
            if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
                return
            }
            if (element is Char) {
                builder.append(element)
                return
            }
            builder.append(element.toString())
        }

        @JvmStatic
        fun decodeBase64(encoded: String): String {
            // Malformed input throws IllegalArgumentException. The bytes are decoded with the
            // default charset.
            return String(Base64.decode(encoded, Base64.DEFAULT))
        }

        /**
         * Only the upper bound is checked: toIndex equal to size passes, and a negative toIndex is
         * not rejected here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException(
                    androidx.compose.runtime.b.g(
                        toIndex, size, "toIndex (",
                        ") is greater than size (", ")."
                    )
                )
            }
        }

        /**
         * Stores the raw double bits little-endian, with the least significant byte at start, so
         * buffer needs 8 bytes from start or the write throws partway through.
         */
        @JvmStatic
        fun writeDouble(value: Double, buffer: ByteArray, start: Int) {
            val longValue: Long = java.lang.Double.doubleToLongBits(value)
            buffer[start] = (longValue and 0xffL).toByte()
            buffer[start + 1] = (longValue and 0xff00L shr 8).toByte()
            buffer[start + 2] = (longValue and 0xff0000L shr 16).toByte()
            // The inverted mask keeps bits 24 and up, and toByte keeps only the lowest 8 after the
            // shift, so this still yields byte 3; the inverted mask at index 7 works the same way.
            buffer[start + 3] = (longValue and 0xffffffL.inv() shr 24).toByte()
            buffer[start + 4] = (longValue and 0xff00000000L shr 32).toByte()
            buffer[start + 5] = (longValue and 0xff0000000000L shr 40).toByte()
            buffer[start + 6] = (longValue and 0xff000000000000L shr 48).toByte()
            buffer[start + 7] = (longValue and 0xffffffffffffffL.inv() shr 56).toByte()
        }

        /**
         * Reads the two 4-byte halves in the order writeDouble stored them, low half first.
         */
        @JvmStatic
        fun readDouble(buffer: ByteArray, start: Int): Double {
            val intLow: Int =
                ArrayUtilsKt.bytesToInt(buffer[start], buffer[start + 1], buffer[start + 2], buffer[start + 3])
            val intHigh: Int =
                ArrayUtilsKt.bytesToInt(buffer[start + 4], buffer[start + 5], buffer[start + 6], buffer[start + 7])
            val isNegative: Boolean = (intHigh and Int.MIN_VALUE) != 0
            val low: Long = intLow.toLong()
            // Rebuilds the bit pattern without its sign: the high half's lower 31 bits times 2^32,
            // plus the low half read as unsigned. Example: intLow -1 counts as 4294967295.
            // Negating the decoded magnitude restores the sign bit that was left out.
            val value: Long = (intHigh and 0x7fffffff).toLong() * 4294967296L +
                (if (intLow < 0) low + 4294967296L else low)
            val result: Double = Double.fromBits(value)
            return if (isNegative) -result else result
        }

        /**
         * On API 28 and above the platform call answers directly. Below that, an ActivityThread
         * instance is sought through up to three reflective routes, each tried only while the
         * instance is still null, and then its currentProcessName() is invoked. Route failures are
         * logged only in debug or log-enabled mode, and if nothing works the result is an empty
         * string.
         */
        @JvmStatic
        fun getProcessName(context: Application): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName()
            }

            val activityThreadClazzName = "android.app.ActivityThread"
            var activityThreadInst: Any? = null

            // 方法1：通过反射 'ActivityThread#sCurrentActivityThread' 获取 'ActivityThread'实例 取到后直接跳出，进行下一步取进程名操作
            try {
                val declaredField = Class.forName(activityThreadClazzName)
                    .getDeclaredField("sCurrentActivityThread")
                declaredField.setAccessible(true)
                // get(null) reads a static field, so no instance is needed; a null value moves on
                // to the next route.
                activityThreadInst = declaredField.get(null)
            } catch (e: Exception) {
                val msg = "getActivityThreadInActivityThreadStaticField: " + e.message
                if (PrivacyLog.isDebugMode() || PrivacyLog.isLogEnabled()) {
                    Log.e("PrivacyOfficer", msg)
                }
            }

            if (activityThreadInst == null) { // 方法2：直接反射 ActivityThread::currentActivityThread() 获取 'ActivityThread'实例
                try {
                    val m: Method =
                        Class.forName(activityThreadClazzName).getMethod("currentActivityThread")

                    activityThreadInst = m.invoke(null)
                } catch (e: Exception) {
                    val msg = "getActivityThreadInActivityThreadStaticMethod: " + e.message
                    if (PrivacyLog.isDebugMode() || PrivacyLog.isLogEnabled()) {
                        Log.e("PrivacyOfficer", msg)
                    }
                }

                if (activityThreadInst == null) { // 方法3：反射application显有字段'mLoadedApk'获取其内'mActivityThread'字段获取 'ActivityThread'实例
                    try {
                        val mLoadedApk = Application::class.java.getDeclaredField("mLoadedApk")
                        mLoadedApk.setAccessible(true)
                        // This route reads instance fields from the given Application, unlike the
                        // two static routes before it.
                        val apk = mLoadedApk.get(context)

                        val mActivityThreadField = apk!!.javaClass.getDeclaredField("mActivityThread")
                        mActivityThreadField.setAccessible(true)
                        activityThreadInst = mActivityThreadField.get(apk)
                    } catch (e: Exception) {
                        val msg = "getActivityThreadInLoadedApkField: " + e.message
                        if (PrivacyLog.isDebugMode() || PrivacyLog.isLogEnabled()) {
                            Log.e("PrivacyOfficer", msg)
                        }
                    }
                }
            }

            if (activityThreadInst != null) { // 若取到 'ActivityThread'实例，则反射调用其 currentProcessName() 取进程名
                try {
                    val m: Method = activityThreadInst.javaClass.getMethod("currentProcessName")
                    m.setAccessible(true)
                    // A null return makes the cast to String throw; the exception is caught and
                    // printed, and the method falls through to the empty string.
                    return m.invoke(activityThreadInst) as String
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return ""
        }

        /**
         * This and the checkNotEmpty and checkNotNull variants below all throw
         * IllegalArgumentException, for null objects too; the variants that take a message pass it
         * along even when it is null.
         */
        @JvmStatic
        fun checkArgument(condition: Boolean) {
            require(condition) { "Must be true" }
        }

        @JvmStatic
        fun checkNotEmpty(string: String?) {
            require(!string.isNullOrEmpty()) { "String must not be empty" }
        }

        /**
         * An empty string fails the same way as null.
         */
        @JvmStatic
        fun checkNotEmpty(string: String?, message: String?) {
            if (string.isNullOrEmpty()) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNotNull(obj: Any?) {
            requireNotNull(obj) { "Object must not be null" }
        }

        @JvmStatic
        fun checkNotNull(obj: Any?, message: String?) {
            if (obj == null) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Framed like the other writers; a null bundle writes no header, so the field is simply
         * absent.
         */
        @JvmStatic
        fun writeBundle(
            parcel: Parcel, id: Int, bundle: Bundle?) {
            if (bundle == null) {
                return
            }
            val pos: Int = startWriting(parcel, id)
            parcel.writeBundle(bundle)
            finishWriting(parcel, pos)
        }

        /**
         * Writes the binder as a strong binder reference inside the id/size frame; null writes
         * nothing.
         */
        @JvmStatic
        fun writeBinder(
            parcel: Parcel, id: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val pos: Int = startWriting(parcel, id)
            parcel.writeStrongBinder(binder)
            finishWriting(parcel, pos)
        }

        /**
         * 将dip或dp值转换为px值，保证尺寸大小不变
         *
         * @param dipValue     字体单位 dip、dp、sp
         * @return 像素px
         */
        @JvmStatic
        fun dipToPx(dipValue: Number, context: Context): Int {
            // Adding 0.5 before truncating rounds positive results to the nearest pixel. Example:
            // 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to 44.
            val scale = context.getResources()
                .getDisplayMetrics().density
            if (dipValue == 0) {
                return 0
            }
            return (dipValue.toFloat() * scale + 0.5f).toInt()
        }

        /**
         * Clears from inclusive to to exclusive; from >= to changes nothing, and an index outside
         * the array throws.
         */
        @JvmStatic
        fun fillWithNulls(elementData: Array<Any?>, from: Int, to: Int) {
            var i = from
            while (i < to) {
                elementData[i] = null
                i++
            }
        }

        /**
         * Treats the array as x,y pairs, rounds each coordinate to one decimal place and widens
         * the rect to cover them; a trailing unpaired value is skipped because the loop reads i -
         * 1 and i for odd i only.
         */
        @JvmStatic
        fun boundingRect(bezierPoints: FloatArray): RectF {
            val wrapper = RectF(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
            )

            for (i in 1 until bezierPoints.size step 2) {
                // Example: 3.14159 becomes Math.round(31.4159) = 31, then 3.1.
                val x = Math.round(bezierPoints[i - 1] * 10.0f) / 10.0f
                val y = Math.round(bezierPoints[i] * 10.0f) / 10.0f
                wrapper.left = if (x < wrapper.left) x else wrapper.left
                wrapper.top = if (y < wrapper.top) y else wrapper.top
                wrapper.right = if (x > wrapper.right) x else wrapper.right
                wrapper.bottom = if (y > wrapper.bottom) y else wrapper.bottom
            }
            // sort() swaps edges when left > right or top > bottom. With no pairs the starting
            // infinities swap, giving left and top of negative infinity and right and bottom of
            // positive infinity.
            wrapper.sort()
            return wrapper
        }

        /**
         * Inverse of dipToPx, with the same half-up rounding for positive values: 44 px at density
         * 2.75 gives 16 + 0.5, truncated to 16. Zero returns early; a null pxValue is not equal to
         * 0 and fails at the non-null assertion.
         */
        @JvmStatic
        fun pxToDip(pxValue: Int?, context: Context): Int {
            val scale = context.resources.displayMetrics.density
            if (pxValue == 0) {
                return 0
            }
            return (pxValue!! / scale + 0.5f).toInt()
        }
    }
}
