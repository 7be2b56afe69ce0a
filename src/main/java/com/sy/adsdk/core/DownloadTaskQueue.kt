/*
 * Holds download tasks waiting to start, in memory, ordered so the highest priority comes out
 * first and, within a priority, the earliest created. Every method is synchronized on the queue,
 * so enqueue, poll and contains can be called from different threads.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import com.sy.adsdk.core.download.SYDownloadTask
import java.util.PriorityQueue

/**
 * 待下载队列实现(使用内存模式)
 *
 * 实现功能
 * 1. FIFO，先进先出的原则
 * 2. 优先级，按优先级进行排序执行
 */
class DownloadTaskQueue {

    private val pendingTasks = PriorityQueue<SYDownloadTask>(10, DownloadPriorityComparator)

    @Synchronized
    fun enqueue(task: SYDownloadTask){
        // No duplicate check; callers can ask contains first to avoid queuing the same downloadId
        // twice.
        pendingTasks.offer(task)
    }

    /** Takes the next task to run (highest priority, then oldest), or null when none waits. */
    @Synchronized
    fun poll(): SYDownloadTask? = pendingTasks.poll()

    @Synchronized
    fun contains(downloadId: String): Boolean{
        // Linear scan over all waiting tasks; TextUtils.equals treats two nulls as equal.
        val it = pendingTasks.iterator()
        while(it.hasNext()){
            if(TextUtils.equals(it.next().downloadId, downloadId)){
                return true
            }
        }
        return false
    }


    object DownloadPriorityComparator : Comparator<SYDownloadTask> {
        /**
         * Higher priority sorts first: priority 5 against 2 gives 2 - 5 = -3, so the task with
         * priority 5 leaves the queue first.
         */
        override fun compare(o1: SYDownloadTask, o2: SYDownloadTask): Int {
            // 比较优先级
            if (o1.priority != o2.priority) return o2.priority - o1.priority
            // 相同优先级，按创建时间排序
            val t1 = o1.createTime
            val t2 = o2.createTime
            // Compared explicitly instead of subtracted, since a Long difference would not fit the
            // Int result.
            return if (t1 < t2) -1 else if (t1 == t2) 0 else 1
        }
    }
}
