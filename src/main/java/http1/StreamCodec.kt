package http1

import http.Codec
import http.StreamConnection
import http.Streams
import okhttp3.OkHttpClient
import okhttp3.internal.http1.Http1ExchangeCodec

/** HTTP/1.1 on the connection's streams, done by OkHttp's Http1ExchangeCodec. */
class StreamCodec(client: OkHttpClient?, connection: StreamConnection, streams: Streams) :
    Codec by Http1ExchangeCodec(client, connection.realConnection, streams.source, streams.sink)
