/*
 * Holds the outcome of one HTTP request and turns it into SDK error codes and retry decisions. A
 * nonzero responseCode means the server answered; otherwise exception carries the transport
 * failure, which ErrorMapper maps into the 410000 range. Success means a 2xx code only. Both retry
 * checks decide from the exception when there is one, and from the status code only when there is
 * none.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException

data class HttpResult(
    val responseCode: Int,
    val data: String? = null,
    val exception: Throwable? = null,
    val message: String? = null,
    val encrypted: Boolean = false,
    val requestTime: Long = 0L,
    val endTime: Long = 0L
) {

    /**
     * Priority is a nonzero ruleId, then a nonzero status code, then the mapped exception; for
     * example ruleId 3 gives ERROR_ADREQUEST + 3 whatever the response was, and no ruleId, no code
     * and no exception give 410000.
     */
    fun resolveCode(ruleId: Int): Int =
        when {
            ruleId != 0 -> AdError.ERROR_ADREQUEST + ruleId
            responseCode != 0 -> responseCode
            else -> ErrorMapper.mapExceptionToCode(exception)
        }

    /**
     * Like resolveCode without a rule id, except that defaultCode is used when there is neither a
     * status code nor an exception; responseCode 0 with an UnknownHostException gives 410001.
     */
    fun codeOrDefault(defaultCode: Int): Int =
        when {
            responseCode != 0 -> responseCode
            exception != null -> ErrorMapper.mapExceptionToCode(exception)
            else -> defaultCode
        }

    /**
     * Null when there is no exception or it has no message; an empty string only if reading the
     * message throws.
     */
    fun getExceptionMessage(): String? {
        return try {
            exception?.message
        } catch (t: Throwable) {
            Logger2.logException(t);""
        }
    }

    fun getErrorMessage(): String? {
        return try {
            // The exception's message wins over the stored message, which is used only when the
            // former is null.
            getExceptionMessage() ?: message
        } catch (t: Throwable) {
            Logger2.logException(t);""
        }
    }

    /**
     * A 0 from a failed connection and a 304 both count as failure.
     */
    fun isSuccess(): Boolean = responseCode in 200..299
    /**
     * The property getter would have the same JVM name as the isSuccess() function, so it is
     * renamed isSuccessful for Java callers.
     */
    @get:JvmName("isSuccessful")
    val isSuccess: Boolean get() = isSuccess()
    override fun toString(): String {
        return "SYHttpResponse(responseCode=$responseCode, data=$data, exception=$exception, message=$message, encrypted=$encrypted, requestTime=$requestTime, endTime=$endTime)"
    }

    companion object ErrorMapper {
        fun mapExceptionToCode(e: Throwable?): Int {
            return try {
                // ConnectException and NoRouteToHostException are subclasses of SocketException,
                // so they must be tested before it; a ConnectException maps to 410002, not 410009.
                // A null or unlisted type gives 410000.
                when {
                    e is java.net.UnknownHostException -> 410001
                    e is java.net.ConnectException -> 410002
                    e is java.net.SocketTimeoutException -> 410003
                    e is javax.net.ssl.SSLException -> 410004
                    e is java.net.MalformedURLException -> 410005
                    e is java.net.NoRouteToHostException -> 410006
                    e is java.net.ProtocolException -> 410007
                    e is java.net.HttpRetryException -> 410008
                    e is java.net.SocketException -> 410009
                    e is android.accounts.NetworkErrorException -> 410010
                    e is java.util.concurrent.TimeoutException -> 410011
                    e is java.net.UnknownServiceException -> 410012
                    else -> 410000
                }
            } catch (t: Throwable) {
                Logger2.logException(t)
                410000
            }
        }
    }

    fun isRetryable(): Boolean {
        try {
            // Every listed type is an IOException, so any IOException counts as retryable; a
            // non-IO exception returns false without looking at the status code, because the elvis
            // branch runs only when exception is null.
            return exception?.run {
                this is java.net.SocketTimeoutException ||
                        this is java.net.UnknownHostException ||
                        this is java.net.ConnectException ||
                        this is java.net.SocketException ||
                        this is javax.net.ssl.SSLException ||
                        this is java.io.IOException
            } ?: when (responseCode) {
                in 500..599 -> true
                // With no exception, 5xx, 408 and 429 count as transient; 503 gives true and 404
                // gives false.
                408, 429 -> true
                else -> false
            }
        } catch (t: Throwable) {
            // An error thrown while checking is logged, and the method then reports the failure as
            // not retryable.
            Logger2.logException(t)
        }
        return false
    }

    // Decides from the exception type and its message whether the failure looks transient.
    fun isRetryableByMessage(): Boolean {
        try {
            // A missing message counts as empty. A timeout is retryable unless it mentions read
            // but not connect: "read timed out" gives false, "connect timed out" true. A
            // ConnectException is retryable unless a local cause such as "permission denied" is
            // named and none of the four network phrases appear; an empty message gives true. SSL
            // failures qualify only for handshake or peer phrases without certificate wording, so
            // "handshake failure: certificate expired" gives false. ConnectException must be
            // tested before SocketException, and the IOException branch sees only IO failures not
            // matched above.
            return exception?.run {
                val message = message?.lowercase(Locale.getDefault()) ?: ""
                when (this) {
                    is SocketTimeoutException ->
                        (message.contains("connect") ||
                                message.contains("connection")) ||
                                !message.contains("read")
                    is UnknownHostException -> true
                    is ConnectException ->
                        message.contains("connection refused") ||
                                message.contains("network is unreachable") ||
                                message.contains("no route to host") ||
                                message.contains("timed out") ||
                                !(message.contains("permission denied") ||
                                        message.contains("address already in use") ||
                                        message.contains("cannot assign requested address"))
                    is SocketException ->
                        message.contains("connection reset") ||
                                message.contains("broken pipe") ||
                                message.contains("socket closed") ||
                                message.contains("network dropped") ||
                                message.contains("software caused connection abort")
                    is SSLException ->
                        (message.contains("handshake timed out") ||
                                message.contains("handshake aborted") ||
                                message.contains("handshake failure") ||
                                message.contains("peer closed") ||
                                message.contains("connection reset")) &&
                                !(message.contains("certificate") ||
                                        message.contains("hostname verification failed") ||
                                        message.contains("unable to find valid certification path") ||
                                        message.contains("unsupported protocol"))
                    is IOException ->
                        message.contains("unexpected end of stream") ||
                                message.contains("unexpected end of file") ||
                                message.contains("premature eof") ||
                                message.contains("connection pool") ||
                                message.contains("connection lease") ||
                                (message.contains("proxy") &&
                                        (message.contains("unavailable") ||
                                                message.contains("closed") ||
                                                message.contains("503")))
                    else -> false
                }
            } ?: when (responseCode) {
                in 500..599 -> true
                408, 429 -> true
                else -> false
            }
        } catch (t: Throwable) {
            Logger2.logException(t)
        }
        return false
    }
}
