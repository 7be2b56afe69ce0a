// Stand-in for Flutter's engine messenger (io.flutter.plugin.common, outside code): carries encoded
// channel messages to the Dart side, and Dart's calls on a channel to the handler set for it (the
// stand-in hands over the method call handler itself, no codec).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    default void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    }
}
