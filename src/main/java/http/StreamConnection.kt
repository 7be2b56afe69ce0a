/*
 * Holds a socket's route and buffered streams, plus a RealConnection built on a fresh pool, so
 * OkHttp's codecs have a connection object to refer to.
 */
package http

import http2.MultiplexConnection
import java.net.Socket
import java.util.concurrent.TimeUnit
import okhttp3.Route
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import okio.BufferedSink
import okio.BufferedSource

class Streams(val source: BufferedSource, val sink: BufferedSink)

/** An open connection; OkHttp's RealConnection stands for it towards OkHttp's codecs. */
class StreamConnection(
    val route: Route,
    val socket: Socket,
    val streams: Streams,
    val http2Connection: MultiplexConnection?,
) {
    /**
     * Each connection gets its own pool, which keeps at most one idle connection for five minutes.
     */
    val realConnection = RealConnection(RealConnectionPool(TaskRunner.INSTANCE, 1, 5, TimeUnit.MINUTES), route)
}
