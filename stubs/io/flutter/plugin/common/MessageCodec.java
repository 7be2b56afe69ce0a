// Stand-in for Flutter's MessageCodec (io.flutter.plugin.common, outside code): the codec of a channel's or a platform
// view's messages; the stand-in's host hands values over already decoded, so it declares no encoding.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
