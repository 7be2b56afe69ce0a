/*
 * Thread factory that gives each new thread a numbered name, starting at 1.
 */
package com.sy.adsdk.core

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程工厂实现
 */
class SdkThreadFactory : ThreadFactory {
    /**
     * Atomic so that threads created concurrently never share a number.
     */
    private val threadCount: AtomicInteger = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        val threadName = "syadsdk_thread_#${threadCount.getAndIncrement()}"
        // The new thread takes its daemon status and priority from the thread calling newThread,
        // as the Thread constructor does.
        return Thread(r, threadName)
    }

}
