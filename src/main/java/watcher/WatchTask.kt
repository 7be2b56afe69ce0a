package watcher

/** The task a watch timer runs on every tick and when it finishes. */
fun interface WatchTask : Runnable
