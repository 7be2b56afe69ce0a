/*
 * Gathers small stateless helpers for filling SparseArrays, building strings, reading JSON ints,
 * creating layout params and comparing item types. Helpers that take a StringBuilder change it in
 * place and return its whole contents, so repeated calls with one builder build up text.
 */
package app.utils

import android.text.TextUtils
import android.util.SparseArray
import android.widget.LinearLayout
import android.widget.TextView
import com.support.collection.SparseArrayBuilder
import com.support.log.Logger
import com.support.model.TypedItem
import com.support.widget.RecyclerView
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

object CommonUtils {

    /**
     * Stores two values under two keys; if key1 equals key2 the second put overwrites the first,
     * leaving only value2.
     */
    fun putPair(value1: Int, map: SparseArray<Any>, key1: Int, key2: Int, value2: String) {
        map.put(key1, value1)
        map.put(key2, value2)
    }

    fun putPairBoolean(value1: Int, map: SparseArray<Any>, key1: Int, value2: Boolean, key2: Int) {
        map.put(key1, value1)
        map.put(key2, value2)
    }

    /**
     * Appends the message to the caller's builder before logging it, so earlier text forms a
     * prefix; a null message appends the text null.
     */
    fun appendErrorAndLog(
        exception: Throwable, sb: StringBuilder, tag: String
    ) {
        sb.append(exception.message)
        Logger.log(tag, sb.toString())
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null type matches a null target.
     */
    fun isTypeEqual(item: TypedItem, targetType: String): Boolean {
        return TextUtils.equals(item.descriptor().getType(), targetType)
    }

    fun lerp(
        value: Float, start: Float, factor: Float, offset: Float
    ): Float {
        // For example, value = 3, start = 1, factor = 2 and offset = 5 give (3 - 1) * 2 + 5 = 9.
        return (value - start) * factor + offset
    }

    /**
     * The default is parsed even when the key exists, so a non-numeric default throws
     * NumberFormatException; optInt falls back to it when the key is missing or cannot be read as
     * a number.
     */
    fun optIntOrDefault(default: String, jsonObject: JSONObject, key: String): Int {
        return jsonObject.optInt(key, default.toInt())
    }

    /**
     * Returns a fully built array, while buildFor below stops before build so callers can
     * configure it further.
     */
    fun buildSparseArray(keyType: Int, valueClass: Class<*>): SparseArray<*> {
        return SparseArrayBuilder.create().key(keyType).value(valueClass).build()
    }

    /**
     * Besides creating the params, this assigns the id to the text view as a side effect.
     */
    fun createLayoutParams(
        textView: TextView, id: Int, width: Int, height: Int
    ): LinearLayout.LayoutParams {
        textView.setId(id)
        return LinearLayout.LayoutParams(width, height)
    }

    fun buildFor(keyType: Int, valueType: Class<*>): SparseArrayBuilder {
        return SparseArrayBuilder.create().key(keyType).value(valueType)
    }

    /**
     * Offset counts from the end starting at 1: with a list of size 4, offset 1 returns index 3,
     * the last item; offset 0 or above the size throws IndexOutOfBoundsException.
     */
    fun <E> getFromEnd(offset: Int, list: List<E>): E {
        return list[list.size - offset]
    }

    fun appendCharAndGet(char: Char, initial: String, sb: StringBuilder): String {
        sb.append(char)
        return sb.toString()
    }

    fun concatIntToString(value: Int, base: String): String {
        return StringBuilder(base).append(value).toString()
    }

    fun appendViewType(view: RecyclerView, sb: StringBuilder): String {
        sb.append(view.label())
        return sb.toString()
    }

    fun appendExceptionMessage(exception: Exception, sb: StringBuilder): String {
        sb.append(exception.message)
        return sb.toString()
    }

    /**
     * Uses the runtime class of the boxed number, so an Int argument gives java.lang.Integer
     * followed by the suffix.
     */
    fun classNameConcat(suffix: String, number: Number): String {
        return number.javaClass.name + suffix
    }

    fun concatTwoStrings(first: String, second: String): String {
        return StringBuilder(first).append(second).toString()
    }

    fun concatThreeStrings(a: String, b: String, c: String): String {
        return StringBuilder(a).append(b).append(c).toString()
    }

    fun appendIntAndChar(sb: StringBuilder, intVal: Int, char: Char): String {
        sb.append(intVal)
        sb.append(char)
        return sb.toString()
    }

    /**
     * Appends the value before incrementing, so a counter at 5 appends 5 and is left at 6; the
     * atomic step keeps concurrent callers from getting the same number.
     */
    fun appendAndIncrement(counter: AtomicInteger, sb: StringBuilder): String {
        sb.append(counter.getAndIncrement())
        return sb.toString()
    }

    /**
     * For example a = 2 and b = 3 with start "(", mid "," and end ")" builds (2,3).
     */
    fun buildStringWithInts(a: Int, b: Int, start: String, mid: String, end: String): StringBuilder {
        return StringBuilder(start).append(a).append(mid).append(b).append(end)
    }

    fun buildStringWithInt(value: Int, start: String, end: String): StringBuilder {
        return StringBuilder(start).append(value).append(end)
    }

    fun buildWithChecks(seq1: CharSequence, str1: String, seq2: CharSequence, str2: String, seq3: CharSequence): StringBuilder {
        return StringBuilder().append(seq3)
    }

    fun buildWithFunction1(seq1: CharSequence, str1: String, fn: Function1<*, *>, str2: String, seq2: CharSequence): StringBuilder {
        return StringBuilder().append(seq2)
    }

    fun buildWithFunction2(seq1: CharSequence, str1: String, fn: Function2<*, *, *>, str2: String, seq2: CharSequence): StringBuilder {
        return StringBuilder().append(seq2)
    }

    fun appendTwoStrings(a: String, b: String): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    fun appendThreeStrings(start: String, mid: String, end: String): StringBuilder {
        return StringBuilder(start).append(mid).append(end)
    }

    /**
     * Each single call is synchronized on the list, but iterating still needs callers to hold the
     * list's lock themselves.
     */
    fun <T> newSynchronizedList(): MutableList<T> = Collections.synchronizedList(ArrayList<T>())

    /**
     * For example a = 2 and b = 3 invoke fn with 5; an Int overflow wraps around silently.
     */
    fun invokeWithSum(a: Int, b: Int, fn: Function1<Int, *>) {
        fn.invoke(a + b)
    }

    fun putPairReversed(value1: Int, map: SparseArray<Any>, key1: Int, key2: Int, key3: Int) {
        map.put(key1, value1)
        map.put(key3, key2)
    }

    /**
     * Stores value1 under key1 and the Class object itself under key2.
     */
    fun putPairWithClass(value1: Int, map: SparseArray<Any>, key1: Int, key2: Int, clazz: Class<*>) {
        map.put(key1, value1)
        map.put(key2, clazz)
    }
}
