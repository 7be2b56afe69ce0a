package watcher

/** A watch item that has the recorded privacy calls written to the result file at [filePath]. */
class ResultFile(val filePath: String)
