package common

/** The shared default marker. */
object Defaults
