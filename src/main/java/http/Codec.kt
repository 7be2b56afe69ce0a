package http

import okhttp3.internal.http.ExchangeCodec

/** The codec of one exchange: OkHttp's own ExchangeCodec does the encoding. */
typealias Codec = ExchangeCodec
