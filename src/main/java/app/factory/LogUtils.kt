/*
 * Checks the READ_PHONE_STATE permission and records call traces of privacy APIs. recordCallTrace
 * builds a readable message and a filtered stack trace. It appends a CallRecord to
 * RecordCache.records unless PrivacyOfficer.recordingDisabled is set, then passes the same three
 * strings to every listener in PrivacyOfficer.config.
 */
package app.factory

import android.Manifest
import android.content.pm.PackageManager
import cache.RecordCache
import java.text.MessageFormat
import privacy.PrivacyOfficer
import record.CallRecord

object LogUtils {

    /**
     * 判断是否有读取手机状态的权限
     */
    fun hasReadPhoneStatePermission(): Boolean {
        // When PrivacyOfficer has no context the comparison is against null, so the result is
        // false rather than an exception.
        return (PrivacyOfficer.getContext()?.packageManager?.checkPermission(
            Manifest.permission.READ_PHONE_STATE, PrivacyOfficer.getContext()?.packageName ?: ""
        ) == PackageManager.PERMISSION_GRANTED)
    }

    //记录隐私接口的调用栈
    fun recordCallTrace(
        funName: String,
        methodDocumentDesc: String,
        params: String? = "",
        fromCache: Boolean = false
    ) {
        val threadName = "${funName}-\n线程名: ${Thread.currentThread().name}"
        val cacheSuffix = if (fromCache) "命中缓存--" else ""
        val paramsString =
            if (params.isNullOrEmpty().not()) "--参数: $params" else ""
        val methodLog = "$cacheSuffix${methodDocumentDesc}${paramsString}"
        val sb = StringBuilder()
        Thread.currentThread().stackTrace.forEach {
            it.apply {
                // return@apply only skips the current frame, like continue, so the methods that
                // fetch the stack are left out of the trace.
                if (methodName == "getThreadStackTrace" || methodName == "getStackTrace") {
                    return@apply
                }
                if (className.contains("PrivacyProxy")) {
                    return@apply
                }
                if (className.contains("PrivacySensorProxy")) {
                    return@apply
                }
                // Separators go before every frame except the first, so the text reads innermost
                // call first with each caller on its own line.
                if (sb.isNotEmpty()) {
                    sb.append(" <- ")
                    sb.append(System.getProperty("line.separator"))
                }
                sb.append(MessageFormat.format("{0}.{1}() {2}", className, methodName, lineNumber))
            }
        }
        val stackTraceString = sb.toString()
        if (!PrivacyOfficer.recordingDisabled.get()) {
            RecordCache.records.add(CallRecord(threadName, methodLog, stackTraceString))
        }

        // Listeners are notified even when recording is disabled.
        PrivacyOfficer.config?.apply {
            listeners?.forEach {
                it.onRecord(threadName, methodLog, stackTraceString)
            }
        }
    }
}
