// Stand-in for Flutter's engine messenger (io.flutter.plugin.common, outside code): carries encoded
// channel messages to the Dart side.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);
}
