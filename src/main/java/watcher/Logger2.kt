package watcher

/** A watch item that has the recorded privacy calls written to the result file at [filePath]. */
class Logger2(val filePath: String)
