// Stand-in for Flutter's StandardMessageCodec (io.flutter.plugin.common, outside code): the standard codec, one instance.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
