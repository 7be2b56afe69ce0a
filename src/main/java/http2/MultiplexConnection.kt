package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Writer

/** An HTTP/2 connection (OkHttp's Http2Connection). */
class MultiplexConnection(val connection: Http2Connection) {
    val writer = FrameWriter(connection.writer)

    /** Sends GOAWAY with the connection code, then closes the connection and its streams. */
    fun fail(connectionCode: ErrorCode, streamCode: ErrorCode, e: IOException?) {
        try {
            connection.shutdown(connectionCode)
        } catch (_: IOException) {
        }
        connection.close()
    }
}

class FrameWriter(val delegate: Http2Writer) {
    fun sendPing(payload1: Int, payload2: Int, ack: Boolean) = delegate.ping(ack, payload1, payload2)
}
