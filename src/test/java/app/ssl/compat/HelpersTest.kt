/*
 * Runs the Helpers utilities under Robolectric and compares them with known values. The Parcel
 * writers are read back field by field to pin their header and size layout. The index checks are
 * driven into each error to match the exact exception type and message. The encoders, hash, query
 * builder, double packing, dip-pixel conversion and package lookups are each checked against a
 * fixed expected result.
 */
package app.ssl.compat

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /** Reads one field header, checks its id and size, and returns the size. */
    private fun header(parcel: Parcel, id: Int): Int {
        // A header int holds the field id in its low 16 bits with all upper 16 bits set, so id 2
        // reads as 0xFFFF0002; the next int is the field's byte size.
        assertEquals(id or -0x10000, parcel.readInt())
        return parcel.readInt()
    }

    @Test
    fun parcelWritersWriteWhatTheReaderReadsBack() {
        val parcel = Parcel.obtain()
        Helpers.writeString(parcel, 2, "hello")
        Helpers.writeStringList(parcel, mutableListOf("a", "b"), 3)
        Helpers.writeBundle(parcel, 4, Bundle().apply { putInt("n", 7) })
        Helpers.writeParcelableList(parcel, mutableListOf(Bundle().apply { putString("s", "x") }, null), 5)
        Helpers.writeString(parcel, 6, null)
        Helpers.writeIntPair(parcel, 5, 8)
        parcel.setDataPosition(0)

        // Each size is compared with how far the reader actually moved, so a size that disagrees
        // with the written payload fails here.
        var size = header(parcel, 2)
        var start = parcel.dataPosition()
        assertEquals("hello", parcel.readString())
        assertEquals(size, parcel.dataPosition() - start)
        header(parcel, 3)
        assertEquals(listOf("a", "b"), parcel.createStringArrayList())
        header(parcel, 4)
        assertEquals(7, parcel.readBundle(javaClass.classLoader)!!.getInt("n"))
        size = header(parcel, 5)
        start = parcel.dataPosition()
        // A parcelable list is its count, then for each element its byte size and the element
        // itself; the null second element is written as a single 0.
        assertEquals(2, parcel.readInt())
        val elementSize = parcel.readInt()
        val elementStart = parcel.dataPosition()
        assertEquals("x", Bundle.CREATOR.createFromParcel(parcel).getString("s"))
        assertEquals(elementSize, parcel.dataPosition() - elementStart)
        assertEquals(0, parcel.readInt())
        assertEquals(size, parcel.dataPosition() - start)
        // The null string wrote nothing, so the int pair comes next.
        assertEquals(0x00080005, parcel.readInt())
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()
    }

    /**
     * Passes only when the block throws exactly this class, not a subclass, with exactly this
     * message; the AssertionError from fail is itself caught and then fails the class comparison.
     */
    private fun expectThrow(type: Class<out Throwable>, message: String, block: () -> Unit) {
        try {
            block()
            fail("no $type")
        } catch (t: Throwable) {
            assertEquals(type, t.javaClass)
            assertEquals(message, t.message)
        }
    }

    @Test
    fun indexChecksThrowAsTheySay() {
        // The passing calls sit on the edges for size 3: element index 2, position index 3, and an
        // end index and toIndex equal to the size.
        Helpers.checkElementIndex(2, 3)
        Helpers.checkPositionIndex(3, 3)
        Helpers.checkPositionIndexes(0, 3, 3)
        Helpers.checkToIndex(3, 3)
        expectThrow(IndexOutOfBoundsException::class.java, "index (3) must be less than size (3)") { Helpers.checkElementIndex(3, 3) }
        expectThrow(IndexOutOfBoundsException::class.java, "index (-1) must not be negative") { Helpers.checkElementIndexLocalized(-1, 3) }
        // A negative size is reported as an IllegalArgumentException, not as an index error.
        expectThrow(IllegalArgumentException::class.java, "negative size: -2") { Helpers.checkElementIndex(0, -2) }
        expectThrow(IndexOutOfBoundsException::class.java, "index (4) must not be greater than size (3)") { Helpers.checkPositionIndex(4, 3) }
        expectThrow(IndexOutOfBoundsException::class.java, "start index (-1) must not be negative") { Helpers.checkPositionIndexes(-1, 2, 3) }
        expectThrow(IndexOutOfBoundsException::class.java, "end index (4) must not be greater than size (3)") { Helpers.checkPositionIndexesLocalized(1, 4, 3) }
        expectThrow(IndexOutOfBoundsException::class.java, "end index (1) must not be less than start index (2)") { Helpers.checkPositionIndexes(2, 1, 3) }
        expectThrow(IndexOutOfBoundsException::class.java, "toIndex (4) is greater than size (3).") { Helpers.checkToIndex(4, 3) }
        expectThrow(IllegalArgumentException::class.java, "String must not be empty") { Helpers.checkNotEmpty("") }
        expectThrow(IllegalArgumentException::class.java, "Object must not be null") { Helpers.checkNotNull(null) }
    }

    @Test
    fun encodingsAndConversions() {
        // Five input bytes need one padding character; three bytes need none.
        assertEquals("aGVsbG8=", Helpers.base64Encode("hello".toByteArray()))
        assertEquals("YWJj", Helpers.base64Encode("abc".toByteArray()))
        assertEquals("hello", Helpers.decodeBase64("aGVsbG8="))
        // The digest comes back as uppercase hex.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Helpers.sha1Hex("abc".toByteArray()))
        // The entry whose value is empty is left out of the query.
        assertEquals("a=1", Helpers.buildQueryString(hashMapOf("a" to "1", "b" to "")))
        val buffer = ByteArray(10)
        // Offset 1 puts the eight bytes at indexes 1 to 8 of the buffer, and a delta of 0.0
        // requires the exact value back.
        Helpers.writeDouble(-1234.5678, buffer, 1)
        assertEquals(-1234.5678, Helpers.readDouble(buffer, 1), 0.0)
        val context = RuntimeEnvironment.getApplication()
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before the Int conversion rounds to the nearest pixel.
        assertEquals((10 * density + 0.5f).toInt(), Helpers.dipToPx(10, context))
        assertEquals(10, Helpers.pxToDip(Helpers.dipToPx(10, context), context))
        // In the Robolectric app the process name equals the package name, and a package that is
        // not installed gives an empty signature.
        assertEquals(context.packageName, Helpers.getProcessName(context))
        assertEquals("", Helpers.getAppSignature(context, "com.absent.app"))
    }
}
