/*
 * Sets up analytics event storage once a context is available, opens the database, records its
 * starting size and marks it ready. It then sends the events queued before readiness and flushes.
 */
package com.sy.adsdk.core

// 数据库初始化任务类
internal class DatabaseInitializer(private val owner: SdkStartAction) : (() -> Unit) {
    override fun invoke() {
        try {
            // 初始化存储服务
            val analytics = owner.owner
            try {
                if (!analytics.storageInitialized.get()) {
                    val context = AppHost.getContext()
                    if (context != null) {
                        // The flag is set before the storage is built, so a later run skips
                        // creation even if this constructor throws.
                        analytics.storageInitialized.compareAndSet(false, true)
                        analytics.storage = EventStorage(context)
                    }
                }
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }

            // 打开数据库连接
            Analytics.openDatabase(owner.owner)
            val size = Analytics.storageOf(owner.owner).dataSize()
            val logger = Logger.logger
            logger.log("init db datasize = $size")

            // 设置初始数据大小
            owner.owner.initialDataSize.compareAndSet(-1L, size)

            // 标记数据库初始化完成
            owner.owner.dbReady.compareAndSet(false, true)

            // 处理待发送的事件
            logger.log("init db success, try send pending list, size=${
                owner.owner.pendingEvents.size}")

            if (owner.owner.pendingEvents.isNotEmpty()) {
                owner.owner.pendingEvents.forEach { event: AdEvent ->
                    owner.owner.send(event.target, event)
                }
                // Cleared after replay so the queued events are not sent a second time.
                owner.owner.pendingEvents.clear()
            }

            // 刷新事件
            owner.owner.flush()
        } catch (e: Throwable) {
            Logger.logger.log(e)
        }
    }
}
