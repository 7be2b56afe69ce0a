package app.common

/** Holds one value that is set later. */
class ValueHolder(var value: Any? = null)
