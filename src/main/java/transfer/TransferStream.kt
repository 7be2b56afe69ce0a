package transfer

import java.io.Closeable
import java.io.InputStream

/** A stream being transferred; closing it closes the underlying stream. */
class TransferStream(val stream: InputStream) : Closeable {
    override fun close() = stream.close()
}

/** A transfer that can be stopped; cancel sets the flag its loop reads. */
class CancellableTransfer {
    @Volatile
    var canceled = false

    fun cancel() {
        canceled = true
    }
}
