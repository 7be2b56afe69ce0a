package http2

import http.Codec
import http.InterceptorChain
import http.StreamConnection
import okhttp3.OkHttpClient
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http2.Http2ExchangeCodec

/** HTTP/2 streams on the connection, done by OkHttp's Http2ExchangeCodec with the chain's timeouts. */
class MultiplexCodec(client: OkHttpClient, connection: StreamConnection, chain: InterceptorChain, http2: MultiplexConnection) :
    Codec by Http2ExchangeCodec(
        client,
        connection.realConnection,
        RealInterceptorChain(
            RealCall(client, chain.request, false), emptyList(), 0, null, chain.request,
            chain.connectTimeoutMillis, chain.readTimeoutMillis, chain.writeTimeoutMillis,
        ),
        http2.connection,
    )
