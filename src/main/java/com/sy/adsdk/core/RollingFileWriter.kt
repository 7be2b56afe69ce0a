/*
 * Buffers log lines in memory until a line contains the event marker or five lines are waiting.
 * The batch is then joined with newlines, encrypted, Base64-encoded and appended to the file as
 * one record. Each record is "log", the Base64 length as eight uppercase hex digits, the text and
 * a newline. After each write, a file larger than maxSize goes through trimTo, which discards the
 * bytes before a record start found near the 512 KiB mark. The file and its directories are
 * created on first access.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RollingFileWriter(
    private var filePath: String,
    private var maxSize: Long      // 最大文件大小（字节）
) {
    companion object {
        private val CHARSET: Charset = StandardCharsets.UTF_8
    }

    // 文件懒加载，线程安全
    private val fileLazy: Lazy<File> = lazy {
        File(filePath).apply {
            // 确保文件和目录存在
            parentFile?.mkdirs()
            if (!exists()) createNewFile()
        }
    }

    /**
     * The first read creates the parent directories and an empty file if they are missing.
     */
    val file: File get() = fileLazy.value

    // 主操作锁
    private val lock = Any()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // 日志缓冲
    private val pendingLines = CopyOnWriteArrayList<String>()

    // ==================== 核心写入方法 ====================

    /**
     * 追加日志行并管理文件大小
     * @param content 日志行
     */
    fun appendLine(content: String) {
        synchronized(lock) {
           try{
               pendingLines.add(content)
               // For example, four plain lines wait in the buffer and a fifth sends all five; a
               // line with the marker sends itself and every earlier waiting line at once.
               if (content.contains("【eventId】=", ignoreCase = false) || pendingLines.size >= 5) {
                   // 包含事件标记或缓冲达到5条时，加密后全部写入
                   val finalString = StringBuilder()
                   for (line in pendingLines) {
                       finalString.append(line)
                       finalString.append("\n")
                   }

                   // The buffer is cleared before encryption, so a batch whose encryption yields
                   // nothing is dropped by the return below.
                   pendingLines.clear()
                   val encryptBytes = CommonUtils.encrypt(CommonUtils.toBytes(finalString.toString()), "LOG_ENCRYPTION_KEY_PLACEHOLDER")
                   val encryptStr = encryptBytes?.let { CommonUtils.base64Encode(it) } ?: ""
                   if (TextUtils.isEmpty(encryptStr)) {
                       return
                   }
                   val length = encryptStr.length
                   // 记录格式："log" + 8位十六进制长度 + 密文
                   val payload = "log" + length.toString(16).uppercase().padStart(8, '0') + encryptStr + "\n"
                   val bytes = payload.toByteArray(CHARSET)
                   appendBytes(bytes)

                   // 检查文件大小并滚动
                   if (file.length() > maxSize) {
                       // The size is checked after every batch, so the file can grow to just past
                       // maxSize before it is trimmed.
                       val retainBytes = 512 * 1024
                       trimTo(retainBytes)
                   }

               } else {
                   // 普通日志，暂存等待批量写入
                   return
               }

           }catch (e: Exception) {
               try {
                   // Falls back to println when the android.util.Log class cannot be loaded.
                   Log.e("RollingFileWriter", "写入失败", e)
               } catch (error: NoClassDefFoundError) {
                   println("文件写入错误: ${e.message}")
               }

           }
        }
    }

    /**
     * 从 trimSize 附近的日志记录起点截断文件，丢弃其之前的内容；
     * 失败时退回为直接丢弃文件前 trimSize 个字节
     *
     * @param trimSize 截断位置（字节）
     */
    fun trimTo(trimSize: Int) {
        // 首选方法：RandomAccessFile (缓冲区实现)
        try {
            RandomAccessFile(file, "rw").use { randomAccessFile ->
                // 每次读取1024字节
                val readSize = 1024
                val buffer = ByteArray(readSize)
                var recordStart = 0L

                // 找到log开头标识
                var currentPos = maxOf(trimSize - readSize, 0).toLong()
                // 逐块反向读取
                while (true) {
                    // Reading starts 1024 bytes before trimSize, or at 0, and the search moves
                    // back one block at a time until "log" appears or a read returns nothing. For
                    // example, with trimSize 524288, reading starts at 523264; a match at offset
                    // 100 keeps the file from byte 523364 on.
                    randomAccessFile.seek(currentPos)
                    val bytesRead = randomAccessFile.read(buffer)
                    if (bytesRead <= 0) break
                    val tempString = String(buffer, 0, bytesRead, Charsets.UTF_8)
                    val index = tempString.indexOf("log")
                    if (index >= 0) {
                        HexUtils.hexToInt(tempString.substring(index + 3, index + 11))
                        recordStart = currentPos + index
                        break
                    }
                    currentPos -= bytesRead
                }
                // When no record start was found, recordStart stays 0 and the whole file is
                // rewritten unchanged.
                randomAccessFile.seek(recordStart)
                val finalBuffer = ByteArray(randomAccessFile.length().toInt() - recordStart.toInt())
                randomAccessFile.readFully(finalBuffer)
                // Truncating and writing in the same handle leaves only the bytes from recordStart
                // to the end.
                randomAccessFile.setLength(0L)
                randomAccessFile.write(finalBuffer)
            }
            return
        } catch (e: Exception) {
            // 失败时使用下面的降级方案
        }
        // Fallback: the whole text is read and the first trimSize bytes are dropped; a file no
        // longer than trimSize is left untouched.
        var content = ""
        // 降级方案：读取全文后按字节截断
        synchronized(lock) {
            try {
                content = file.readText(Charsets.UTF_8)
            } catch (e: Exception) {
                logError(e)
            }
        }
        // 将字符串转换为字节数组进行处理
        val contentBytes = content.toByteArray(Charsets.UTF_8)
        // 丢弃前 trimSize 个字节
        if (contentBytes.size > trimSize) {
            // 截取 trimSize 之后的字节
            val trimmedBytes = contentBytes.copyOfRange(trimSize, contentBytes.size)
            // 重新写入文件
            try {
                FileOutputStream(file).use { fos ->
                    fos.write(trimmedBytes)
                }
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * 追加字节数据（用于批量 Base64 写入）
     */
    private fun appendBytes(bytes: ByteArray) {
        try {
            // Each call opens the file in append mode and closes it through use, so no stream
            // stays open between batches.
            BufferedOutputStream(FileOutputStream(file, true), 8192).use { out ->
                out.write(bytes)
            }
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * 统一异常日志
     */
    private fun logError(e: Exception) {
        try {
            Log.e("RollingFileWriter", "文件操作错误", e)
        } catch (error: NoClassDefFoundError) {
            println("文件错误: ${e.message}")
        }
    }
}
