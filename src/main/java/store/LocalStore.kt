package store

import java.util.concurrent.ConcurrentHashMap

/** An in-memory key-value store. */
class LocalStore : ConcurrentHashMap<String, Any>()
